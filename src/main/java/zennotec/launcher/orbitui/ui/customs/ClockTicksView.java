/*
 * Draws a circular clock face with a seconds hand and weather text around and inside it.
 * onSizeChanged builds all geometry from the view size: the tick paths, the triangular hand, and
 * the arcs that carry text. onDraw reads those paths and the string fields, skipping any string
 * that is null or empty. Each setter stores its value and invalidates; setAqiData also shortens
 * its text to fit its arc, and setTypeface applies fonts and theme colours to the paints.
 * Attaching posts tickRunnable to a main-thread handler, and detaching removes it.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import actions.ScaleResetAction;
import zennotec.launcher.orbitui.ui.AppUiHelper;

import java.util.Calendar;

public class ClockTicksView extends View {
    /**
     * Set in onSizeChanged; all three are zero before the first layout, which setAqiData checks
     * through radius.
     */
    public int centerX, centerY, radius;
    public final Paint majorTickPaint;
    public final Paint minorTickPaint;
    public final Paint handPaint;
    public final Paint handGlowPaint;
    public final Path majorTickPath;
    public final Path minorTickPath;
    public final Path handPath;
    /**
     * Uses the main looper so tickRunnable runs on the UI thread.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final ScaleResetAction tickRunnable = new ScaleResetAction(27, this);

    public String headline = "";
    public String subtitle = "";
    public String aqiText = "";
    public String weatherSummary = "";
    public String windHumidityText = "";
    /**
     * currentTemp, forecastData and weatherIcon start null while the other text fields start
     * empty; onDraw treats null and empty alike.
     */
    public String currentTemp;
    public String weatherDesc = "";
    public String sunriseTime = "";
    public String sunsetTime = "";
    public String forecastData;
    public String weatherIcon;

    /**
     * These arcs are filled in onSizeChanged and stay empty until then.
     */
    public final Path headlinePath = new Path();
    public final Path subtitlePath = new Path();
    public final Path aqiPath = new Path();
    public final Path weatherPath = new Path();
    public final Path humidityPath = new Path();

    public final Paint headlinePaint;
    public final Paint subtitlePaint;
    public final Paint aqiPaint;
    public final Paint weatherPaint;
    public final Paint humidityPaint;
    public final Paint tempPaint;
    public final Paint forecastPaint;
    public final Paint descPaint;
    public final Paint auxPaint;
    public final Paint iconPaint;
    public final Paint sunTimesPaint;
    public final Paint secondaryIconPaint;

    public ClockTicksView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The colours set here are defaults; setTypeface replaces the hand and text colours
        // whenever a context is available.
        majorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        majorTickPaint.setColor(Color.WHITE);
        majorTickPaint.setStrokeWidth(4f);
        majorTickPaint.setStyle(Paint.Style.STROKE);

        minorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minorTickPaint.setColor(Color.parseColor("#80FFFFFF"));
        minorTickPaint.setStrokeWidth(2f);
        minorTickPaint.setStyle(Paint.Style.STROKE);

        handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handPaint.setColor(Color.parseColor("#00FFFF"));
        handPaint.setStyle(Paint.Style.FILL);

        handGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handGlowPaint.setColor(Color.parseColor("#00FFFF"));
        handGlowPaint.setStyle(Paint.Style.FILL);
        // The glow uses the same shape as the hand with a 12 px shadow and is drawn beneath it;
        // setTypeface widens the shadow to 30 px.
        handGlowPaint.setShadowLayer(12f, 0, 0, Color.parseColor("#00FFFF"));
        setLayerType(LAYER_TYPE_HARDWARE, null);

        handPath = new Path();
        majorTickPath = new Path();
        minorTickPath = new Path();

        headlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headlinePaint.setColor(Color.WHITE);
        headlinePaint.setTextSize(40f);
        headlinePaint.setTextAlign(Paint.Align.CENTER);
        headlinePaint.setLetterSpacing(0.1f);
        headlinePaint.setShadowLayer(8f, 0, 0, Color.WHITE);

        subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setColor(Color.parseColor("#B0FFFFFF"));
        subtitlePaint.setTextSize(24f);
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setLetterSpacing(0.05f);
        subtitlePaint.setShadowLayer(6f, 0, 0, Color.parseColor("#80FFFFFF"));

        aqiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        aqiPaint.setColor(Color.WHITE);
        aqiPaint.setTextSize(32f);
        aqiPaint.setTextAlign(Paint.Align.CENTER);
        aqiPaint.setLetterSpacing(0.05f);

        weatherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weatherPaint.setColor(Color.WHITE);
        weatherPaint.setTextSize(28f);
        weatherPaint.setTextAlign(Paint.Align.CENTER);
        weatherPaint.setLetterSpacing(0.05f);

        humidityPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        humidityPaint.setColor(Color.WHITE);
        humidityPaint.setTextSize(28f);
        humidityPaint.setTextAlign(Paint.Align.CENTER);
        humidityPaint.setLetterSpacing(0.05f);

        tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setColor(Color.WHITE);
        tempPaint.setTextSize(115.2f);
        tempPaint.setTextAlign(Paint.Align.CENTER);
        tempPaint.setFakeBoldText(true);

        forecastPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        forecastPaint.setColor(Color.WHITE);
        forecastPaint.setTextSize(43.2f);
        forecastPaint.setTextAlign(Paint.Align.CENTER);
        forecastPaint.setLetterSpacing(0.05f);

        descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        descPaint.setColor(Color.parseColor("#AAAAAA"));
        descPaint.setTextSize(31.2f);
        descPaint.setTextAlign(Paint.Align.CENTER);
        descPaint.setLetterSpacing(0.05f);

        auxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        auxPaint.setColor(Color.WHITE);
        auxPaint.setTextSize(64f);
        auxPaint.setTextAlign(Paint.Align.CENTER);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setTextSize(80f);
        iconPaint.setTextAlign(Paint.Align.CENTER);

        sunTimesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sunTimesPaint.setColor(Color.parseColor("#CCCCCC"));
        sunTimesPaint.setTextSize(32f);
        sunTimesPaint.setTextAlign(Paint.Align.CENTER);
        sunTimesPaint.setLetterSpacing(0.03f);

        secondaryIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryIconPaint.setColor(Color.parseColor("#AAAAAA"));
        secondaryIconPaint.setTextSize(28f);
        secondaryIconPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view posts the runnable only here, once per attach.
        uiHandler.post(tickRunnable);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears pending posts of tickRunnable so it does not run against a detached view.
        uiHandler.removeCallbacks(tickRunnable);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The tick paths are empty until the first onSizeChanged.
        if (!majorTickPath.isEmpty()) {
            canvas.drawPath(majorTickPath, majorTickPaint);
        }
        if (!minorTickPath.isEmpty()) {
            canvas.drawPath(minorTickPath, minorTickPaint);
        }

        int seconds = Calendar.getInstance().get(Calendar.SECOND);
        // Six degrees per second: at 15 s the hand, which is built pointing up, is rotated 90°
        // clockwise to three o'clock.
        float angle = seconds * 6;
        canvas.save();
        canvas.rotate(angle, centerX, centerY);
        // The glow is drawn first and the solid hand on top; save/restore keeps the rotation off
        // the text drawn afterwards.
        canvas.drawPath(handPath, handGlowPaint);
        canvas.drawPath(handPath, handPaint);
        canvas.restore();

        if (headline != null && !headline.isEmpty()) {
            // The headline is uppercased at draw time, so the stored field keeps its original
            // case.
            canvas.drawTextOnPath(headline.toUpperCase(), headlinePath, 0, 0, headlinePaint);
        }
        if (subtitle != null && !subtitle.isEmpty()) {
            canvas.drawTextOnPath(subtitle, subtitlePath, 0, 0, subtitlePaint);
        }
        if (aqiText != null && !aqiText.isEmpty()) {
            canvas.drawTextOnPath(aqiText, aqiPath, 0, 0, aqiPaint);
        }
        if (weatherSummary != null && !weatherSummary.isEmpty()) {
            canvas.drawTextOnPath(weatherSummary, weatherPath, 0, 0, weatherPaint);
        }
        if (windHumidityText != null && !windHumidityText.isEmpty()) {
            canvas.drawTextOnPath(windHumidityText, humidityPath, 0, 0, humidityPaint);
        }

        if (weatherIcon != null && !weatherIcon.isEmpty()) {
            // The centre column, from top to bottom, is the icon at centerY − 140, the temperature
            // at −15, the description at +45, the sun times at +120, and the forecast below those,
            // all centred on centerX.
            float iconY = centerY - 140;
            canvas.drawText(weatherIcon, centerX, iconY, iconPaint);
        }

        // رسم درجة الحرارة
        if (currentTemp != null && !currentTemp.isEmpty()) {
            float textY = centerY - 15;
            canvas.drawText(currentTemp, centerX, textY, tempPaint);
        }

        // رسم وصف الطقس
        if (this.weatherDesc != null && !this.weatherDesc.isEmpty()) {
            float descY = centerY + 45;
            canvas.drawText(this.weatherDesc, centerX, descY, descPaint);
        }

        // رسم مواعيد الشروق والغروب
        if ((this.sunriseTime != null && !this.sunriseTime.isEmpty()) ||
                (this.sunsetTime != null && !this.sunsetTime.isEmpty())) {
            // Either time alone still draws; when both are present, four spaces separate "☀↑ "
            // plus the sunrise time from "↓ " plus the sunset time.
            float sunTimesY = centerY + 120;
            StringBuilder stringBuilder = new StringBuilder();
            if (this.sunriseTime != null && !this.sunriseTime.isEmpty()) {
                stringBuilder.append("☀↑ ").append(this.sunriseTime);
            }
            if (this.sunsetTime != null && !this.sunsetTime.isEmpty()) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("    ");
                }
                stringBuilder.append("↓ ").append(this.sunsetTime);
            }
            canvas.drawText(stringBuilder.toString(), centerX, sunTimesY, sunTimesPaint);
        }

        // رسم بيانات التوقع
        if (forecastData != null && !forecastData.isEmpty()) {
            // The forecast baseline scales with height: at height 1000 it is 40 + 160 = 200 px
            // below centre.
            float offsetFromSunTimes = getHeight() * 0.04f;
            float specificShift = offsetFromSunTimes + 160;
            float forecastY = centerY + specificShift;

            // The split is a regex on " | " with the pipe escaped; fewer than two parts draws
            // nothing, and any parts after the second are dropped.
            String[] forecastParts = forecastData.split(" \\| ");
            if (forecastParts.length >= 2) {
                // The two parts are centred 130 px left and right of centre, with the separator
                // between them.
                float sideOffset = 130;
                float leftX = centerX - sideOffset;
                canvas.drawText(forecastParts[0], leftX, forecastY, forecastPaint);
                
                canvas.drawText(" | ", centerX, forecastY, forecastPaint);
                
                float rightX = centerX + sideOffset;
                canvas.drawText(forecastParts[1], rightX, forecastY, forecastPaint);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Example: a size of 800 × 1000 gives a centre of (400, 500) and a radius of 390, leaving
        // a 10 px margin inside the shorter side.
        radius = Math.min(w, h) / 2 - 10;

        majorTickPath.reset();
        minorTickPath.reset();
        // There are 60 ticks at 6° steps clockwise from twelve o'clock (sin for x, −cos for y).
        // Every fifth tick, 12 in all, is a major tick 30 px long; the rest are 15 px. All run
        // inward from radius.
        for (int i = 0; i < 60; i++) {
            double angleRad = Math.toRadians(i * 6);
            float startX = centerX + radius * (float) Math.sin(angleRad);
            float startY = centerY - radius * (float) Math.cos(angleRad);

            if (i % 5 == 0) {
                float endX = centerX + (radius - 30) * (float) Math.sin(angleRad);
                float endY = centerY - (radius - 30) * (float) Math.cos(angleRad);
                majorTickPath.moveTo(startX, startY);
                majorTickPath.lineTo(endX, endY);
            } else {
                float endX = centerX + (radius - 15) * (float) Math.sin(angleRad);
                float endY = centerY - (radius - 15) * (float) Math.cos(angleRad);
                minorTickPath.moveTo(startX, startY);
                minorTickPath.lineTo(endX, endY);
            }
        }

        handPath.reset();
        // The triangle's tip sits 15 px beyond the tick ring at twelve o'clock, and its 48 px wide
        // base lies 45 px inside the ring; the path is closed at the end of this method.
        handPath.moveTo(centerX, centerY - radius - 15);
        handPath.lineTo(centerX - 24, centerY - radius + 45);
        handPath.lineTo(centerX + 24, centerY - radius + 45);

        float density = getResources().getDisplayMetrics().density;
        // Only the headline arc is shifted by density: at density 2 and radius 390, its radius is
        // 390 − 120 + 20 = 290.
        float baseOffset = 10 * density;

        float topRadius = radius - 120;

        headlinePath.reset();
        float hR = topRadius + baseOffset;
        // Android arc angles start at three o'clock and run clockwise, so 240°–300° spans the top
        // and the text reads left to right.
        headlinePath.addArc(centerX - hR, centerY - hR, centerX + hR, centerY + hR, 240f, 60f);

        subtitlePath.reset();
        float sR = radius - 145;
        subtitlePath.addArc(centerX - sR, centerY - sR, centerX + sR, centerY + sR, 240f, 60f);

        aqiPath.reset();
        float aR = radius - 100;
        // The negative sweep runs from 120° to 60° along the bottom, so the text reads left to
        // right instead of upside down.
        aqiPath.addArc(centerX - aR, centerY - aR, centerX + aR, centerY + aR, 120f, -60f);

        weatherPath.reset();
        float wR = radius - 100;
        // −30° to 30° spans the right side, with text running downward; the humidity arc's 150° to
        // 210° spans the left side, with text running upward.
        weatherPath.addArc(centerX - wR, centerY - wR, centerX + wR, centerY + wR, -30f, 60f);

        humidityPath.reset();
        float hmR = radius - 100;
        humidityPath.addArc(centerX - hmR, centerY - hmR, centerX + hmR, centerY + hmR, 150f, 60f);

        handPath.close();
    }

    /**
     * A null typeface leaves the fonts unchanged and skips invalidate, but the colour block below
     * still runs.
     */
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            headlinePaint.setTypeface(typeface);
            subtitlePaint.setTypeface(typeface);
            aqiPaint.setTypeface(typeface);
            weatherPaint.setTypeface(typeface);
            humidityPaint.setTypeface(typeface);
            tempPaint.setTypeface(typeface);
            forecastPaint.setTypeface(typeface);
            descPaint.setTypeface(typeface);
            auxPaint.setTypeface(typeface);
            sunTimesPaint.setTypeface(typeface);

            if (getContext() != null) {
                // The icon font is loaded from assets on each call with a non-null typeface and is
                // applied only to the two icon paints.
                Typeface iconTf = Typeface.createFromAsset(getContext().getAssets(), "fonts/fa_solid.otf");
                iconPaint.setTypeface(iconTf);
                secondaryIconPaint.setTypeface(iconTf);
            }
            invalidate();
        }

        if (getContext() != null) {
            int accent = AppUiHelper.getColor3(getContext());
            handPaint.setColor(accent);
            handGlowPaint.setColor(accent);
            handGlowPaint.setShadowLayer(30f, 0, 0, accent);

            int textColor = AppUiHelper.getTextColor(getContext());
            headlinePaint.setColor(textColor);

            // Derived colours keep textColor's RGB with a fixed alpha of 180 or 200, discarding
            // textColor's own alpha.
            subtitlePaint.setColor(Color.argb(180, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
            aqiPaint.setColor(textColor);
            weatherPaint.setColor(textColor);
            humidityPaint.setColor(textColor);
            tempPaint.setColor(textColor);
            forecastPaint.setColor(textColor);

            descPaint.setColor(Color.argb(180, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
            auxPaint.setColor(textColor);
            iconPaint.setColor(textColor);
            sunTimesPaint.setColor(Color.argb(200, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
            secondaryIconPaint.setColor(Color.argb(180, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        }
    }

    public void setForecastIcon1(Bitmap bitmap) {
        invalidate();
    }

    public void setForecastIcon2(Bitmap bitmap) {
        invalidate();
    }

    public void setAqiData(String aqi) {
        if (aqi == null || aqi.isEmpty()) {
            this.aqiText = aqi;
            invalidate();
            return;
        }

        // Before the first layout there is no arc to measure, so the full string is stored as it
        // is.
        if (radius == 0) {
            this.aqiText = aqi;
            invalidate();
            return;
        }

        float aR = radius - 100;
        float sweep = 60f;
        // Arc length is radius × sweep in radians: with radius 390, aR is 290 and the 60° arc is
        // about 303.7 px, of which 85% (about 258 px) is usable.
        float pathLength = aR * (float) Math.toRadians(sweep);

        float margin = 0.85f;
        float availableWidth = pathLength * margin;

        float textWidth = aqiPaint.measureText(aqi);

        if (textWidth > availableWidth) {
            String ellipsis = "...";
            float ellipsisWidth = aqiPaint.measureText(ellipsis);
            float targetWidth = availableWidth - ellipsisWidth;

            // breakText counts how many leading characters fit in the width left after the
            // ellipsis; trailing spaces of that prefix are trimmed before "..." is appended.
            int charsToKeep = aqiPaint.breakText(aqi, true, targetWidth, null);

            if (charsToKeep > 0) {
                this.aqiText = aqi.substring(0, charsToKeep).trim() + ellipsis;
            } else {
                this.aqiText = ellipsis;
            }
        } else {
            this.aqiText = aqi;
        }

        invalidate();
    }

    /**
     * null is accepted here and by the other setters, since onDraw checks each field for null.
     */
    public void setWeatherData(String weather) {
        this.weatherSummary = weather;
        invalidate();
    }

    public void setWindHumidityData(String windHumidity) {
        this.windHumidityText = windHumidity;
        invalidate();
    }

    public void setWeatherIcon(String icon) {
        this.weatherIcon = icon;
        invalidate();
    }

    public void setCurrentTemp(String temp) {
        this.currentTemp = temp;
        invalidate();
    }

    public void setWeatherDesc(String desc) {
        this.weatherDesc = desc;
        invalidate();
    }

    public void setSunriseTime(String time) {
        this.sunriseTime = time;
        invalidate();
    }

    public void setSunsetTime(String time) {
        this.sunsetTime = time;
        invalidate();
    }

    public void setMoonriseTime(String time) {
        invalidate();
    }

    public void setMoonsetTime(String time) {
        invalidate();
    }

    public void setForecastData(String forecast) {
        this.forecastData = forecast;
        invalidate();
    }
}
