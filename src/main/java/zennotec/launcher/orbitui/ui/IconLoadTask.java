/*
 * Builds one launcher icon and hands it to an ImageView. run checks that the view's tag still
 * equals key, then loads the drawable through AppUiHelper.loadIconDrawable. It may paint a work
 * badge onto a bitmap copy, falls back to the system default app icon, and in line-icons mode
 * swaps in the LineIconUtils version. The result goes into AppUiHelper.ICON_CACHE under cacheKey
 * and is posted to the view as an ImageSetTask, which repeats the tag check on the view's thread
 * because the view may be rebound in between.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import zennotec.launcher.orbitui.R;

import app.billing.LineIconUtils;

import com.google.android.material.imageview.ShapeableImageView;

public final class IconLoadTask implements Runnable {
    public final String key;
    public final ImageView view;
    public final Context context;
    public final String packageName;
    public final String activityName;
    public final String shortcutName;
    public final boolean badged;
    public final UserHandle userHandle;
    public final String cacheKey;

    public IconLoadTask(String str, ImageView imageView, Context context, String str2, String str3, String str4, boolean z, UserHandle userHandle, String str5) {
        this.key = str;
        this.view = imageView;
        this.context = context;
        this.packageName = str2;
        this.activityName = str3;
        this.shortcutName = str4;
        this.badged = z;
        this.userHandle = userHandle;
        this.cacheKey = str5;

    }

    public final void run() {
        ImageView view = this.view;
        // A mismatched tag means the view now shows another item, so the task ends without
        // loading, caching or posting.
        if (this.key.equals(view.getTag())) {
            boolean badged = this.badged;
            UserHandle userHandle = this.userHandle;
            // Badged icons are looked up under this process's own user handle rather than the
            // given one.
            if(badged){
                userHandle = Process.myUserHandle();
            }
            Context context = this.context;
            String packageName = this.packageName;
            Drawable loadIconDrawable = AppUiHelper.loadIconDrawable(context, packageName, this.activityName, this.shortcutName,
                    userHandle);
            int round;
            int i;
            if (badged && loadIconDrawable != null) {
                // Each side is the intrinsic size when positive, otherwise 11 or 16 depending on
                // enable_text_label; the bitmap is a square of the larger side, so a 0 by 0
                // drawable with labels enabled yields an 11 by 11 bitmap.
                int min = loadIconDrawable.getIntrinsicWidth() > 0 ? loadIconDrawable.getIntrinsicWidth()
                        : context.getResources().getBoolean(R.bool.enable_text_label) ? 11 : 16;
                if (loadIconDrawable.getIntrinsicHeight() > 0) {
                    i = loadIconDrawable.getIntrinsicHeight();
                } else {
                    i = 11;
                    if (!context.getResources().getBoolean(R.bool.enable_text_label)) {
                        i = 16;
                    }
                }
                round = Math.max(min, i);
                Bitmap createBitmap = Bitmap.createBitmap(round, round, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                // Bounds cover the full square, so a non-square icon is stretched to fit.
                loadIconDrawable.setBounds(0, 0, round, round);
                loadIconDrawable.draw(canvas);
                Paint paint = new Paint(1);
                paint.setColor(Color.parseColor("#222222"));
                // Badge geometry scales with the side: for round 192 the margin f2 is 4, the
                // radius f3 is 32 and the centre f4 is 156 on both axes, placing the circle in the
                // bottom-right corner; the shading drawable is then 48 square, from 132 to 180.
                float f = round;
                float f2 = (f / 48.0f);
                float f3 = (f / 6.0f);
                float f4 = (float) round - f3 - f2;
                canvas.drawCircle(f4, f4, f3, paint);
                Drawable drawable = context.getDrawable(R.drawable.ic_work_badge_shading);
                if (drawable != null) {
                    int badgeSize = (int) (f3 * 1.5f);
                    int badgeStart = (int) (f4 - badgeSize / 2.0f);
                    int badgeEnd = badgeSize + badgeStart;
                    drawable.setBounds(badgeStart, badgeStart, badgeEnd, badgeEnd);
                    drawable.draw(canvas);
                }
                // Replacing the drawable here means the cached and the displayed icon both carry
                // the badge.
                loadIconDrawable = new BitmapDrawable(context.getResources(), createBitmap);
            }
            if (loadIconDrawable == null) {
                loadIconDrawable = context.getDrawable(android.R.drawable.sym_def_app_icon);
            }
            // A null result or an exception from the line-icon conversion keeps the unconverted
            // icon rather than failing the load.
            if ((AppUiHelper.isLineIconsMode(context)) && loadIconDrawable != null) {
                try {
                    Drawable drawable2 = LineIconUtils.getLineIcon(context, loadIconDrawable, this.cacheKey, AppUiHelper.getColor2(context));
                    if (drawable2 != null) {
                        loadIconDrawable = drawable2;
                    } else {
                        Log.w("Constants", "Line icon processing returned null for " + packageName + ", using original");
                    }
                } catch (Exception e) {
                    Log.e("Constants", "Error processing line icon for " + packageName, e);
                }
            }
            // Only reached when the default icon lookup above also returned null; it is retried
            // once, with the same line-icon conversion.
            if (loadIconDrawable == null) {
                Log.w("Constants", "Icon is null after processing for " + packageName + ", using default");
                loadIconDrawable = context.getDrawable(android.R.drawable.sym_def_app_icon);
                if ((AppUiHelper.isLineIconsMode(context)) && loadIconDrawable != null) {
                    try {
                        Drawable drawable3 = LineIconUtils.getLineIcon(context, loadIconDrawable, this.cacheKey, AppUiHelper.getColor2(context));
                        if (drawable3 != null) {
                            loadIconDrawable = drawable3;
                        }
                    } catch (Exception e2) {
                        Log.e("Constants", "Error processing default icon in line mode", e2);
                    }
                }
            }
            LruCache iconCache = AppUiHelper.ICON_CACHE;
            String str = this.cacheKey;
            // The cache key is cacheKey, not key, so a later lookup with the same cacheKey reuses
            // this drawable, badge and line style included.
            if (loadIconDrawable != null) {
                iconCache.put(str, loadIconDrawable);
            } else {
                loadIconDrawable = context.getDrawable(android.R.drawable.sym_def_app_icon);
                iconCache.put(str, loadIconDrawable);
            }
            String str2 = this.key;
            // A Float tag under animation_duration_tag on a ShapeableImageView is forwarded as
            // ImageSetTask's scale; any other value leaves 1.0, which ImageSetTask treats as the
            // plain adaptive shape.
            float f5 = 1.0f;
            if ((view instanceof ShapeableImageView)) {
                ShapeableImageView shapeableImageView = (ShapeableImageView) view;
                Object number = shapeableImageView.getTag(R.id.animation_duration_tag);
                if (number instanceof Float) {
                    f5 = ((Float) number).floatValue();
                }
            }
            view.post(new ImageSetTask(str2, view, loadIconDrawable, (view instanceof ShapeableImageView), f5, context));
        }
    }
}
