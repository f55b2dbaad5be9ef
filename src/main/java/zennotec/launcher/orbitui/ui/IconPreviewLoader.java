/*
 * Resolves the preview drawable for one app from the icon source string, falling back to the app's
 * own icon and then to the system default icon, and optionally redraws it as a line icon. The
 * result goes to an IconShapeUpdater through the activity's runOnUiThread, so the
 * ShapeableImageView is changed on the UI thread. All inputs are fixed at construction, so each
 * instance yields one preview.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import zennotec.launcher.orbitui.ui.customs.IconPackManager;
import app.billing.LineIconUtils;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Loads an app's preview icon for the chosen icon source and posts it back to the UI thread.
 */
public final class IconPreviewLoader implements Runnable {
    public final IconPackActivity2 activity;
    public final String source;
    public final String iconPackName;
    public final Context context;
    public final String packageName;
    public final String drawableName;
    public final ResolveInfo resolveInfo;
    public final boolean tintEnabled;
    public final ShapeableImageView previewView;
    public final boolean selected;

    public IconPreviewLoader(IconPackActivity2 activity, String source, String iconPackName, Context context, String packageName, String drawableName, ResolveInfo resolveInfo, boolean tintEnabled, ShapeableImageView previewView, boolean selected) {
        this.activity = activity;
        this.source = source;
        this.iconPackName = iconPackName;
        this.context = context;
        this.packageName = packageName;
        this.drawableName = drawableName;
        this.resolveInfo = resolveInfo;
        this.tintEnabled = tintEnabled;
        this.previewView = previewView;
        this.selected = selected;
    }

    @Override
    public final void run() {
        Drawable icon;
        String source = this.source;
        String iconPackName = this.iconPackName;
        Context context = this.context;
        String packageName = this.packageName;
        ShapeableImageView iconView = this.previewView;
        boolean tintEnabled = this.tintEnabled;
        boolean selected = this.selected;
        try {
            // A third-party source named "default_app" is not looked up in a pack. It matches
            // neither later string and drops into the final branch, as does any unrecognised
            // source.
            if (source.equals("THIRD_PARTY") && !iconPackName.equals("default_app")) {
                // The system default app icon is passed in as the fallback for when the pack has
                // no match.
                icon = IconPackManager.getIconDrawable(context, iconPackName, packageName, this.drawableName, context.getDrawable(android.R.drawable.sym_def_app_icon));
            } else if (source.equals("DEFAULT")) {
                icon = resolveInfo.loadIcon(context.getPackageManager());
                // If the resolved activity yields no icon, the application icon is fetched by
                // package name. A lookup failure, such as an uninstalled package, gives the system
                // default.
                if (icon == null) {
                    try {
                        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                        icon = context.getPackageManager().getApplicationIcon(applicationInfo);
                    } catch (Exception e) {
                        icon = context.getDrawable(android.R.drawable.sym_def_app_icon);
                    }
                }
            } else if (source.equals("ORBIT")) {
                // This is the same lookup as DEFAULT; ORBIT differs only in the line-icon
                // conversion further down.
                icon = resolveInfo.loadIcon(context.getPackageManager());
                if (icon == null) {
                    try {
                        ApplicationInfo applicationInfo2 = context.getPackageManager().getApplicationInfo(packageName, 0);
                        icon = context.getPackageManager().getApplicationIcon(applicationInfo2);
                    } catch (Exception e2) {
                        icon = context.getDrawable(android.R.drawable.sym_def_app_icon);
                    }
                }
            } else {
                icon = AppUiHelper.getAppIcon(context, packageName, drawableName);
                // When the helper finds nothing, the activity's own icon is used.
                if (icon == null) {
                    icon = resolveInfo.loadIcon(context.getPackageManager());
                }
            }
            Drawable icon2 = icon;
            // This last fallback means the conversion and the updater receive the system default
            // icon instead of a null from the branches above.
            if (icon2 == null) {
                icon2 = context.getDrawable(android.R.drawable.sym_def_app_icon);
            }
            // Orbit icons and tinted previews are redrawn as line icons
            if (source.equals("ORBIT") || tintEnabled) {
                // The key joins package and drawable name with no separator, so "com.a" and "ic_b"
                // give "com.aic_b"; the colour comes from AppUiHelper.getColor2.
                icon2 = LineIconUtils.getLineIcon(context, icon2, packageName + drawableName, AppUiHelper.getColor2(context));
            }
            this.activity.runOnUiThread(new IconShapeUpdater(this.activity, iconView, icon2, source, selected, tintEnabled));
        } catch (Exception e3) {
            Log.w("IconPackActivity2", "loadPreview icon failed for " + packageName, e3);
        }
    }
}
