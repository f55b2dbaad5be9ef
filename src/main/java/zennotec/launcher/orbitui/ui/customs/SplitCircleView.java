package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Rounded frame holding a circle split into a left half and a right half in two colours.
 */
public final class SplitCircleView extends View {
        public final Paint leftPaint;
        public final Paint rightPaint;
        public final Paint borderPaint;
        public final Paint shadowPaint;
        public final RectF rectBounds = new RectF();
        public final RectF arcBounds = new RectF();

        public int primaryColor = Color.WHITE;
        public int secondaryColor = Color.GRAY;
        /**
         * This is recomputed on every draw, so setting it from outside has no effect.
         */
        public float cornerRadius = 0f; // Radi de les cantonades arrodonides

        public SplitCircleView(Context context) {
            super(context);

            leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            leftPaint.setStyle(Paint.Style.FILL);

            rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rightPaint.setStyle(Paint.Style.FILL);

            // Border minimalista
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.argb(120, 255, 255, 255)); // Blanc semi-transparent
            // Stroke width is 1 dp converted to pixels; with density 3 that is 3 px.
            borderPaint.setStrokeWidth(1 * getContext().getResources().getDisplayMetrics().density); // Ultra prim (1dp)

            // Shadow minimalista
            shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setStyle(Paint.Style.FILL);
            shadowPaint.setColor(Color.argb(40, 0, 0, 0)); // Ombra molt subtil
        }

        // Mètode per canviar els colors després de la inicialització
        public void setColors(int primary, int secondary) {
            this.primaryColor = primary;
            this.secondaryColor = secondary;
            leftPaint.setColor(primaryColor);
            rightPaint.setColor(secondaryColor);
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            int w = getWidth();
            int h = getHeight();

            // Skips drawing before layout, when the size is still zero.
            if (w <= 0 || h <= 0) return;

            // Rectangle amb cantonades arrodonides
            rectBounds.set(4, 4, w - 4, h - 4);
            cornerRadius = Math.min(w, h) * 0.15f; // 15% del mínim de mida per les cantonades

            // Ombra subtil
            canvas.drawRoundRect(rectBounds, cornerRadius, cornerRadius, shadowPaint);

            // Border principal del rectangle
            canvas.drawRoundRect(rectBounds, cornerRadius, cornerRadius, borderPaint);

            // Zona interior per la divisió
            float innerPadding = Math.min(w, h) * 0.15f;
            float centerX = w / 2f;
            float centerY = h / 2f;
            // For a 200x100 view, the padding is 15 and the radius is 50 - 15 = 35.
            float radius = Math.min(w, h) / 2f - innerPadding;

            // Rectangle de l'arc (cercle)
            arcBounds.set(
                    centerX - radius,
                    centerY - radius,
                    centerX + radius,
                    centerY + radius
            );

            // Path per al semicercle esquerre
            Path leftHalf = new Path();
            leftHalf.moveTo(centerX, centerY);
            // Android angles run clockwise from 3 o'clock, so 90 to 270 sweeps through the left
            // side.
            leftHalf.arcTo(arcBounds, 90, 180); // 90 a 270 graus (mig cercle esquerre)
            leftHalf.close();

            // Setting the colours again on each draw keeps the fields and the paints in step, even
            // without setColors.
            leftPaint.setColor(primaryColor);
            canvas.drawPath(leftHalf, leftPaint);

            // Path per al semicercle dret
            Path rightHalf = new Path();
            rightHalf.moveTo(centerX, centerY);
            rightHalf.arcTo(arcBounds, 270, 180); // 270 a 90 graus (mig cercle dret)
            rightHalf.close();

            rightPaint.setColor(secondaryColor);
            canvas.drawPath(rightHalf, rightPaint);

            // Border principal del cercle
            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, radius, borderPaint);

            borderPaint.setStyle(Paint.Style.STROKE);
        }

    }
