/*
 * Static helpers that place a count badge over an app icon, check and change the default home app,
 * convert between JSON forms, parse vector path data and set up emoji and image-loading libraries;
 * the class also declares abstract drag callbacks for subclasses to fill in. A badge request runs
 * from the bind-style entry points into applyBadge, which picks a layout parent, turns off
 * clipping up the tree, reads the chosen style and then finds or creates the one TextView with id
 * iconBadge in that parent. layoutBadgeWhenReady gives that view layout params that fit the
 * parent's type and the icon's scale insets, and reposts itself on the icon until the icon reports
 * a width. The JSON readers and writers recurse into each other, and the only mutable static state
 * is the sdkMethodAvailable flag.
 */
package app.utils;

import tasks.DispatchRunnable;

import app.badge.FolderBadgeCounter;

import logging.AppLog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.PathParser;
import androidx.core.provider.FontRequest;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.viewpager2.widget.ViewPager2;

import app.badge.BadgeColors;
import app.badge.HexagonDrawable;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.SettingsPage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.module.AppGlideModule;
import com.google.android.gms.internal.ads.Aq;

import strings.Interpolator;

import java.io.Closeable;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.UrlBuilder;

/**
 * Subclasses must supply the abstract drag callbacks (capture test, horizontal and vertical
 * position clamping, release, drag state and position changes); onViewCaptured does nothing by
 * default, and both drag-range methods return 0 unless overridden.
 */
public abstract class AppIconLoader {
    public abstract void onViewDragStateChanged(int state);
    public abstract void onViewPositionChanged(View changedView, int left, int top);
    public abstract void onViewReleased(View releasedChild, float xvel, float yvel);
    public void onViewCaptured(View capturedChild, int activePointerId) {
    }
    public abstract boolean tryCaptureView(View child, int pointerId);
    public abstract int clampViewPositionHorizontal(View child, int left);
    public abstract int clampViewPositionVertical(View child, int top);
    public int getViewHorizontalDragRange(View child) {
        return 0;
    }
    public int getViewVerticalDragRange() {
        return 0;
    }
    /**
     * Builds a readable device name and, when it contains a fixed manufacturer string, fires that
     * vendor's preferred-settings action. Otherwise it resolves the current HOME activity,
     * classifies it as 1, 2 or 3, and passes that state through UrlBuilder.ordinal. Two results of
     * that mapping hand the context to c_2.w; any other result opens the home settings screen, or
     * the app-details page of the HOME package when no home settings screen resolves.
     */
    public static void openDefaultLauncherSettings(Context context) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String fullDeviceName;
        // Many models already begin with the manufacturer, which would otherwise appear twice:
        // with MANUFACTURER "xy" and MODEL "xy Z1" the name is "Xy Z1", and with MODEL "Z1" it is
        // "Xy Z1" as well. startsWith is case-sensitive, so "XY" against "xy Z1" takes the second
        // branch.
        if (model.startsWith(manufacturer)) {
            fullDeviceName = capitalizeWords(model);
        } else {
            fullDeviceName = capitalizeWords(manufacturer) + " " + model;
        }
        Log.e("devicename", fullDeviceName);
        if (fullDeviceName.contains("HUAWEI")) {
            Intent intent = new Intent("com.android.settings.PREFERRED_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The action is resolved first so that startActivity is only called when some activity
            // handles it; if none does, the method does nothing at all on this path.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            // This resolves to whatever the system would launch for HOME right now, which is
            // either the default home activity or the platform's chooser when no default is set.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
            // 1 = this app, 2 = a listed home activity, 3 = anything else
            int homeState;
            if ("com.zennotec.MainActivity".equals(resolveInfo.activityInfo.applicationInfo.packageName) && "com.zennotec".equals(resolveInfo.activityInfo.name)) {
                homeState = 1;
            } else {
                // The state starts at 3 and changes to 2 only when the resolved activity also
                // appears in the full list of HOME-capable activities, matched on both class name
                // and package name.
                homeState = 3;
                if (resolveInfo.activityInfo != null) {
                    Iterator<ResolveInfo> candidates = context.getPackageManager().queryIntentActivities(intent, 0).iterator();
                    while (candidates.hasNext()) {
                        ResolveInfo candidate = candidates.next();
                        if (candidate.activityInfo.name.equals(resolveInfo.activityInfo.name) && candidate.activityInfo.packageName.equals(resolveInfo.activityInfo.packageName)) {
                            homeState = 2;
                            break;
                        }
                    }
                }
            }
            // Only the mapped values 0 and 2 take the c_2.w branch further down; every other value
            // opens a settings screen.
            int ap = UrlBuilder.ordinal(homeState);
            if (ap != 0 && ap != 2) {
                resolveInfo.loadLabel(context.getPackageManager());
                // The system home-settings screen is preferred; when no activity resolves it, the
                // app-details page of the package that currently owns HOME is opened instead,
                // built from a "package:" URI.
                Intent intent2 = context.getPackageManager().resolveActivity(new Intent("android.settings.HOME_SETTINGS"), 0) == null ? new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", resolveInfo.activityInfo.packageName, null)) : new Intent("android.settings.HOME_SETTINGS");
                try {
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent2);
                } catch (Exception e) {
                    c_2.w(context);
                }
            } else {
                c_2.w(context);
            }
        }
    }
    /**
     * Shared by every call: it becomes false the first time suppressLayout proves missing below
     * API 29, and after that later calls on such devices skip the attempt entirely.
     */
    public static boolean sdkMethodAvailable = true;
    /**
     * suppressLayout is public from API 29; below that the call is still tried once, and a
     * NoSuchMethodError only clears the flag, so on those devices layout suppression quietly does
     * nothing.
     */
    public static void setLayoutSuppressed(ViewGroup vg, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            vg.suppressLayout(suppress);
        } else if (sdkMethodAvailable) {
            try {
                vg.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                sdkMethodAvailable = false;
            }
        }
    }
    /**
     * Relative and constraint layouts anchor the badge to the icon by id, so the icon needs a real
     * one; generateViewId gives an id that does not collide with other generated ids.
     */
    public static void ensureViewId(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) {
            v.setId(View.generateViewId());
        }
    }
    /**
     * The margin argument is passed as createBadgeLayoutParams' h parameter, where it is
     * subtracted from the margins. The scale insets used there need the icon's size, so while
     * getViewSize still reports 0 the whole call is posted to the icon's message queue and runs
     * again, repeating until the icon has a width.
     */
    public static void layoutBadgeWhenReady(ViewGroup parent, View iconView, TextView tv, int w, int h, int margin, int xOffset, int yOffset) {
        ViewGroup.MarginLayoutParams lp = createBadgeLayoutParams(parent, iconView, w, margin, xOffset, yOffset);
        // lp starts as w by w, so its height is only WRAP_CONTENT when w is; for example w =
        // WRAP_CONTENT (-2) and h = 40 gives a wrap width and a height of 40.
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT && h != ViewGroup.LayoutParams.WRAP_CONTENT) lp.height = h;
        if (w != ViewGroup.LayoutParams.WRAP_CONTENT) lp.width = w;
        
        tv.setLayoutParams(lp);

        int size = getViewSize(iconView, true);
        if (size <= 0) {
            iconView.post(() -> layoutBadgeWhenReady(parent, iconView, tv, w, h, margin, xOffset, yOffset));
        }
    }
    /**
     * Prefers the laid-out size and falls back to a positive fixed size in the layout params;
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not positive, so they give 0, as does a view
     * with no params. For example, a view not yet laid out with a width param of 120 reports 120.
     */
    public static int getViewSize(View view, boolean horizontal) {
        int size = horizontal ? view.getWidth() : view.getHeight();
        if (size > 0) {
            return size;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            int paramSize = horizontal ? layoutParams.width : layoutParams.height;
            if (paramSize > 0) {
                return paramSize;
            }
        }
        return 0;
    }
    // Space that a scaled-down view leaves on each side, as {horizontal, vertical}.
    public static int[] getScaleInsets(View view) {
        float scaleX = view.getScaleX();
        float scaleY = view.getScaleY();
        int width = getViewSize(view, true);
        int height = getViewSize(view, false);
        // Only a scale strictly between 0 and 1 leaves space: a width of 100 at scaleX 0.8 gives
        // round(0.2 * 100 / 2) = 10 px on each side, while a scale of 1 or more, or an unsized
        // view, gives 0.
        return new int[]{
                width > 0 && scaleX > 0.0f && scaleX < 1.0f ? Math.round((1.0f - scaleX) * width / 2.0f) : 0,
                height > 0 && scaleY > 0.0f && scaleY < 1.0f ? Math.round((1.0f - scaleY) * height / 2.0f) : 0
        };
    }
    /**
     * Returns square w by w params of the parent's own type; the h parameter is an inset pulled
     * out of the margins, not a height. Note that yOffset is added to the end margin and xOffset
     * to the top margin.
     */
    public static ViewGroup.MarginLayoutParams createBadgeLayoutParams(ViewGroup parent, View iconView, int w, int h, int xOffset, int yOffset) {
        ViewGroup.MarginLayoutParams lp;

        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(w, w);
            lp = flp;
            // The badge sits in the parent's top-end corner; with an icon inset of 10 px, h = 6
            // and no offsets, both margins are 4 px, which moves the badge in toward the scaled
            // icon's visible corner.
            flp.gravity = Gravity.END | Gravity.TOP;
            int[] insets = getScaleInsets(iconView);
            lp.setMarginEnd(insets[0] - h + yOffset);
            flp.topMargin = insets[1] - h + xOffset;
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, w);
            lp = rlp;
            // Aligning top and end to the icon's id ties the badge to the icon's corner rather
            // than the parent's, which is why applyBadge makes sure the icon has an id.
            rlp.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
            rlp.addRule(RelativeLayout.ALIGN_END, iconView.getId());
            int[] insets = getScaleInsets(iconView);
            lp.setMarginEnd(insets[0] - h + yOffset);
            rlp.topMargin = insets[1] - h + xOffset;
        } else if (parent instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(w, w);
            lp = clp;
            clp.topToTop = iconView.getId();
            clp.endToEnd = iconView.getId();
            // No scale insets are used here: both margins are simply -h plus the offset, counted
            // from the icon's top and end edges.
            int negH = -h;
            clp.topMargin = negH + xOffset;
            clp.setMarginEnd(negH + yOffset);
        } else {
            // Any other parent type gets FrameLayout params with only top-end gravity and no
            // margins.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(w, w);
            lp = flp;
            flp.gravity = Gravity.END | Gravity.TOP;
        }

        return lp;
    }
    /**
     * Picks the inset passed to createBadgeLayoutParams. At density 2 with baseDp 5, the cap is 10
     * px. An icon 100 px wide at scaleX 0.9 has an inset of 5 px; 12% of 100 is 12, which beats
     * the 4 px minimum, so the candidate is 17 and the result is min(10, 17) = 10. An unscaled 40
     * px icon gives max(4, 5) = 5, so the result is 5. An icon with no size yet gets the full 10.
     */
    public static int badgeOffset(Context ctx, View iconView, float baseDp) {
        int badgeSize = dpToPx(ctx, baseDp, 1.0f);

        int size = getViewSize(iconView, true);
        if (size <= 0) {
            return badgeSize;
        }

        int[] insets = getScaleInsets(iconView);
        int insetRightPx = insets[0];

        int minVisibleMarginPx = dpToPx(ctx, 2.0f, 1.0f);
        int shapePaddingAllowancePx = Math.round(size * 0.12f);

        int safeMarginPx = Math.max(minVisibleMarginPx, shapePaddingAllowancePx);
        int compensatedMarginPx = insetRightPx + safeMarginPx;

        return Math.min(badgeSize, compensatedMarginPx);
    }
    public static void applyIconBadge(ViewGroup parent, ImageView iconView, String packageName, UserHandle user) {
        // The count comes from FolderBadgeCounter for this package and user, and the badge is
        // placed with no extra offsets.
        applyBadge(parent, iconView, FolderBadgeCounter.getBadgeCount(parent.getContext(), packageName, user), 0, 0);
    }

    public static void applyBadgeToView(View iconView, String packageName, UserHandle user) {
        // A detached icon, or one whose parent is not a ViewGroup, gets no badge at all.
        ViewGroup parent = iconView.getParent() instanceof ViewGroup
                ? (ViewGroup) iconView.getParent()
                : null;
        if (parent != null) {
            applyBadge(parent, iconView, FolderBadgeCounter.getBadgeCount(parent.getContext(), packageName, user), 0, 0);
        }
    }
    /**
     * Walks from start upward for at most 12 levels, turning off child and padding clipping so
     * that a badge pushed past its parent's edge by its margins is not cut off. The walk stops
     * before changing a view whose parent is a ViewPager2 or whose id is pager, and it stops at
     * the top of the tree, where the parent is no longer a View.
     */
    public static void disableClippingUpToRoot(ViewGroup start) {
        View v = start;
        int depth = 0;
        while (v != null && depth < 12) {
            ViewParent vp = v.getParent();

            if (vp instanceof ViewPager2 || v.getId() == R.id.pager) {
                break;
            }

            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                vg.setClipChildren(false);
                vg.setClipToPadding(false);
            }

            if (!(vp instanceof View)) {
                break;
            }

            v = (View) vp;
            depth++;
        }
    }
    public static String formatBadgeCount(Context ctx, int count) {
        // Counts above 99 show the badge_max_text string instead of digits: 99 shows "99", and 100
        // shows the string resource.
        return count > 99 ? ctx.getString(R.string.badge_max_text) : String.valueOf(count);
    }
    public static void applyBadge(ViewGroup parent, View iconView, int count, int xOffset, int yOffset) {
        // The given parent is used when it is one of the three types createBadgeLayoutParams
        // handles specially; otherwise the icon's own parent is tried, and if that is not a
        // ViewGroup either, the given parent is used anyway.
        ViewGroup layoutParent = (parent instanceof RelativeLayout
                || parent instanceof FrameLayout
                || parent instanceof ConstraintLayout)
                ? parent
                : (iconView.getParent() instanceof ViewGroup
                ? (ViewGroup) iconView.getParent()
                : parent);

        layoutParent.setClipChildren(false);
        layoutParent.setClipToPadding(false);
        disableClippingUpToRoot(layoutParent);

        Context ctx = layoutParent.getContext();

        // A badge_bg view left from an earlier badge layout is hidden so that it does not show
        // behind the new badge.
        View oldLegacy = layoutParent.findViewById(R.id.badge_bg);
        if (oldLegacy != null) {
            oldLegacy.setVisibility(View.GONE);
        }

        TextView tv0 = layoutParent.findViewById(R.id.iconBadge);
        if (tv0 != null) {
            tv0.setShadowLayer(0f, 0f, 0f, 0);
        }

        String rawStyle = BadgeColors.getBadgeStyle(ctx);
        // "jarvis" is treated as "hex", and any style not named in the switch also lands in the
        // hex branch through default.
        String style = "jarvis".equals(rawStyle) ? "hex" : rawStyle;

        // A zero or negative count only hides and strips an existing badge; it never creates one,
        // and the same happens below for the "none" style.
        if (count <= 0) {
            TextView tv = layoutParent.findViewById(R.id.iconBadge);
            if (tv != null) {
                tv.setVisibility(View.GONE);
                tv.setBackground(null);
                tv.setShadowLayer(0f, 0f, 0f, 0);
            }
            return;
        }

        if ("none".equals(style)) {
            TextView tv = layoutParent.findViewById(R.id.iconBadge);
            if (tv != null) {
                tv.setVisibility(View.GONE);
                tv.setBackground(null);
                tv.setShadowLayer(0f, 0f, 0f, 0);
            }
            return;
        }

        // Must run before any anchoring, because relative and constraint params refer to the
        // icon's id.
        ensureViewId(iconView);

        switch (style) {
            case "minimal_dot": {
                // A 10 dp dot with no text, placed using a 3 dp offset base instead of the 5 dp
                // the numbered styles use.
                int dotPx = dpToPx(ctx, 10f, 1.0f);
                int dotOffset = badgeOffset(ctx, iconView, 3f);
                TextView dot = getOrCreateBadgeView(layoutParent, iconView, dotPx, dotOffset);

                layoutBadgeWhenReady(layoutParent, iconView, dot,
                        dotPx, dotPx, dotOffset, xOffset, yOffset);

                int fillColor = BadgeColors.getBadgeColor(ctx);
                // Color.alpha runs from 0 to 255; a fill below 200 is replaced by opaque white so
                // that the dot stays visible.
                if (Color.alpha(fillColor) < 200) {
                    fillColor = Color.WHITE;
                }

                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(fillColor);

                int strokePx = dpToPx(ctx, 1.0f, 1.0f);
                float f = 0.5f;
                f = Math.max(0f, Math.min(1f, f));

                // The stroke mixes the fill halfway toward white: a fill of (200, 0, 0) gives
                // (227, 127, 127), since each channel is c * 0.5 + 127.5 truncated.
                int sr = (int) (Color.red(fillColor) * f + 255f * (1f - f));
                int sg = (int) (Color.green(fillColor) * f + 255f * (1f - f));
                int sb = (int) (Color.blue(fillColor) * f + 255f * (1f - f));

                circle.setStroke(strokePx, Color.rgb(sr, sg, sb));

                dot.setBackground(circle);
                dot.setText("");
                dot.setVisibility(View.VISIBLE);
                break;
            }

            case "classic": {
                int classicColorHex = BadgeColors.getBadgeColor(ctx);
                // Color.rgb drops the alpha, so the background is always opaque: 0x80FF0000
                // becomes 0xFFFF0000.
                int opaqueClassic = Color.rgb(
                        Color.red(classicColorHex),
                        Color.green(classicColorHex),
                        Color.blue(classicColorHex)
                );

                String classicText = formatBadgeCount(ctx, count);
                // Text longer than two characters, which can only be the max text, gets a 20 dp
                // badge instead of 18 dp; counts up to 99 always fit in two characters.
                int classicSizePx = classicText.length() > 2
                        ? dpToPx(ctx, 20, 1.0f)
                        : dpToPx(ctx, 18, 1.0f);

                int classicBadgeOffset = badgeOffset(ctx, iconView, 5f);
                TextView classicTv = getOrCreateBadgeView(layoutParent, iconView, classicSizePx, classicBadgeOffset);

                layoutBadgeWhenReady(layoutParent, iconView, classicTv,
                        classicSizePx, classicSizePx, classicBadgeOffset, xOffset, yOffset);

                GradientDrawable classicBg = new GradientDrawable();
                classicBg.setShape(GradientDrawable.OVAL);
                classicBg.setColor(opaqueClassic);
                classicTv.setBackground(classicBg);

                classicTv.setTextColor(getReadableTextColor(opaqueClassic));
                classicTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                classicTv.setShadowLayer(0f, 0f, 0f, 0);
                classicTv.setVisibility(View.VISIBLE);
                classicTv.setText(classicText);

                classicTv.post(new DispatchRunnable(15, classicTv));
                break;
            }

            case "hex":
            default: {
                int baseColorHex = BadgeColors.getBadgeColor(ctx);
                int opaqueBase = Color.rgb(
                        Color.red(baseColorHex),
                        Color.green(baseColorHex),
                        Color.blue(baseColorHex)
                );

                // The outline comes from getLightenedColor, so dark fills get a white edge and
                // very light fills a fixed grey one.
                int strokeOpaque = getLightenedColor(opaqueBase);

                String hexText = formatBadgeCount(ctx, count);
                int hexSizePx = hexText.length() > 2
                        ? dpToPx(ctx, 24, 1.0f)
                        : dpToPx(ctx, 20, 1.0f);

                int hexBadgeOffset = badgeOffset(ctx, iconView, 5f);
                TextView hexTv = getOrCreateBadgeView(layoutParent, iconView, hexSizePx, hexBadgeOffset);

                layoutBadgeWhenReady(layoutParent, iconView, hexTv,
                        hexSizePx, hexSizePx, hexBadgeOffset, xOffset, yOffset);

                // Padding plus a minimum width and height equal to the badge size keep the hexagon
                // from shrinking below that size around short text; getOrCreateBadgeView resets
                // these on reuse, so other styles don't inherit them.
                int hexPad = dpToPx(ctx, 2f, 1.0f);
                hexTv.setPadding(hexPad, hexPad, hexPad, hexPad);

                hexTv.setMinWidth(hexSizePx);
                hexTv.setMinHeight(hexSizePx);

                HexagonDrawable hexDrawable = new HexagonDrawable();
                hexDrawable.setFillColor(opaqueBase);
                hexDrawable.setStrokeColor(strokeOpaque);
                hexDrawable.strokeWidth = dpToPx(ctx, 1.5f, 1.0f);
                hexDrawable.invalidateSelf();
                hexTv.setBackground(hexDrawable);

                hexTv.setTextColor(getReadableTextColor(opaqueBase));
                hexTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                hexTv.setShadowLayer(0f, 0f, 0f, 0);
                hexTv.setVisibility(View.VISIBLE);
                hexTv.setText(hexText);

                hexTv.post(new DispatchRunnable(15, hexTv));
                // Moves the badge to the end of its parent's child list, so it is drawn above the
                // icon and other siblings.
                hexTv.bringToFront();
                break;
            }
        }
    }
    /**
     * Uses getLuminance: pure white (1.0) is above 0.62 and gets near-black text (20, 24, 32),
     * while pure red (0.299) gets white.
     */
    public static int getReadableTextColor(int bgColor) {
        double luminance = getLuminance(bgColor);
        if (luminance > 0.62d) {
            return Color.rgb(20, 24, 32);
        }
        return Color.WHITE;
    }
    /**
     * Very light colors (luminance above 0.82) get a fixed light grey, dark ones (below 0.45) get
     * white, and the rest move 40% of the way toward white. For example, (100, 150, 200) has a
     * luminance of about 0.552 and becomes (162, 192, 222).
     */
    public static int getLightenedColor(int color) {
        double luminance = getLuminance(color);

        if (luminance > 0.82d) {
            return Color.rgb(200, 205, 215);
        }

        if (luminance < 0.45d) {
            return Color.WHITE;
        }

        float percent = 0.4f;
        percent = Math.max(0f, Math.min(1f, percent));

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.rgb(
                (int) ((255 - r) * percent + r),
                (int) ((255 - g) * percent + g),
                (int) ((255 - b) * percent + b)
        );
    }
    /**
     * Weighs the channels with the well-known Rec. 601 luma factors and scales the result to 0..1;
     * a mid grey of (128, 128, 128) gives about 0.502.
     */
    public static double getLuminance(int color) {
        double r = Color.red(color) * 0.299d;
        double g = Color.green(color) * 0.587d;
        double b = Color.blue(color) * 0.114d;

        return (r + g + b) / 255.0d;
    }
    /**
     * findViewById searches the whole subtree, so there is at most one badge per layout parent,
     * and it is reused across styles. A reused view has its minimum sizes and padding reset so one
     * style's sizing doesn't carry over to another; sizePx and marginPx only shape a newly created
     * view, and callers replace its params through layoutBadgeWhenReady.
     */
    public static TextView getOrCreateBadgeView(ViewGroup parent, View iconView, int sizePx, int marginPx) {
        TextView tv = parent.findViewById(R.id.iconBadge);
        if (tv != null) {
            tv.setMinWidth(0);
            tv.setMinHeight(0);
            tv.setMinimumWidth(0);
            tv.setMinimumHeight(0);
            tv.setPadding(0, 0, 0, 0);

            // Falls back to the platform's bold default when AppUiHelper has no typeface for this
            // context.
            Typeface tf = AppUiHelper.getTypeface(tv.getContext());
            if (tf != null) {
                tv.setTypeface(tf, Typeface.BOLD);
            } else {
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            }
            tv.setGravity(Gravity.CENTER);
            tv.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            tv.setIncludeFontPadding(false);

            return tv;
        }

        Context ctx = parent.getContext();

        tv = new TextView(ctx);
        tv.setId(R.id.iconBadge);
        tv.setLayoutParams(createBadgeLayoutParams(parent, iconView, sizePx, marginPx, 0, 0));

        Typeface textTypeface = AppUiHelper.getTypeface(tv.getContext());
        if (textTypeface != null) {
            tv.setTypeface(textTypeface, Typeface.BOLD);
        } else {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        tv.setGravity(Gravity.CENTER);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        tv.setIncludeFontPadding(false);

        // A new badge starts hidden, and only the style branch in applyBadge makes it visible once
        // its background and text are set.
        tv.setVisibility(View.GONE);
        parent.addView(tv);
        tv.bringToFront();

        return tv;
    }
    /**
     * Rounds to the nearest pixel: 10 dp at scale 1 and density 2.75 is 27.5, which rounds to 28.
     */
    public static int dpToPx(Context ctx, float dp, float scale) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale * density);
    }
    public static int dipToPixels(SettingsPage page, int dp) {
        // applyDimension's float result is truncated, so 10 dp at density 2.75 gives 27 here,
        // against 28 from dpToPx.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, page.getResources().getDisplayMetrics());
    }
    // Falls back to the backtick-quoted column name.
    public static int getColumnIndex(Cursor cursor, String name) {
        int columnIndex = cursor.getColumnIndex(name);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        // getColumnIndexOrThrow throws IllegalArgumentException when neither the plain name nor
        // the quoted name exists.
        return cursor.getColumnIndexOrThrow("`" + name + "`");
    }
    public static String toHexColorString(int color, boolean includeAlpha) {
        // 0x80FF8800 gives "#80FF8800" with alpha and "#FF8800" without, because the mask clears
        // the top byte before six-digit formatting.
        int mask = includeAlpha ? 0xFFFFFFFF : 0x00FFFFFF;
        return String.format(includeAlpha ? "#%08X" : "#%06X", color & mask).toUpperCase();
    }
    /**
     * Uppercases the first letter after the start or after whitespace and leaves every other
     * character unchanged, so "hELLO world" becomes "HELLO World". A non-letter does not use up
     * the flag, so "1st place" becomes "1St Place"; null and empty text are returned as they are.
     */
    public static String capitalizeWords(String text) {
        if (TextUtils.isEmpty(text)) return text;
        char[] chars = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        boolean cap = true;

        for (char c : chars) {
            if (cap && Character.isLetter(c)) {
                sb.append(Character.toUpperCase(c));
                cap = false;
            } else {
                if (Character.isWhitespace(c)) cap = true;
                sb.append(c);
            }
        }
        return sb.toString();
    }
    public static boolean isHomeAppDefault(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");

        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);

        // nothing resolved counts as default
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return true;
        }

        // "android" package = chooser, no default set
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        // True only when the resolved HOME activity belongs to this app's own package.
        return !"android".equals(activityInfo.packageName)
                && activityInfo.packageName.equals(context.getPackageName());
    }
    /**
     * Maps 0..5 to 1..6 and any other value to 1: 3 gives 4, while -1 or 9 gives 1.
     */
    public static int matchBadgeStyle(int value) {
        int[] allowed = {1, 2, 3, 4, 5, 6};
        for (int loopIndex = 0; loopIndex < 6; loopIndex++) {
            int badgeStyle = allowed[loopIndex];
            int styleIndex = badgeStyle - 1;
            if (badgeStyle == 0) {
                throw null;
            }
            if (styleIndex == value) {
                return badgeStyle;
            }
        }
        return 1;
    }
    /**
     * Converts a JSONObject into a Bundle key by key, by runtime type, and recurses for nested
     * objects. A null input returns null; an empty array adds no key; values of other types are
     * only logged.
     */
    public static Bundle jsonToBundle(JSONObject json) {
        if (json == null) {
            return null;
        }
        Iterator<String> it = json.keys();
        Bundle ret = new Bundle();
        while (it.hasNext()) {
            String next = it.next();
            Object value = json.opt(next);
            if (value == null) {
                // skip null values
            } else if (value instanceof Boolean) {
                ret.putBoolean(next, ((Boolean) value).booleanValue());
            } else if (value instanceof Double) {
                ret.putDouble(next, ((Double) value).doubleValue());
            } else if (value instanceof Integer) {
                ret.putInt(next, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                ret.putLong(next, ((Long) value).longValue());
            } else if (value instanceof String) {
                ret.putString(next, (String) value);
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                if (array.length() != 0) {
                    int length = array.length();
                    // the first non-null element decides the array type
                    Object first = null;
                    // Leading null elements are skipped to find the element that decides the type;
                    // an array of only nulls is logged and left out.
                    for (int i = 0; first == null && i < length; i++) {
                        first = !array.isNull(i) ? array.opt(i) : null;
                    }
                    if (first == null) {
                        AppLog.warn("Expected JSONArray with at least 1 non-null element for key:" + next);
                    } else if (first instanceof JSONObject) {
                        Bundle[] bundles = new Bundle[length];
                        for (int i2 = 0; i2 < length; i2++) {
                            // Each element becomes a nested Bundle, and null slots stay null in
                            // the parcelable array.
                            bundles[i2] = array.isNull(i2) ? null : jsonToBundle(array.optJSONObject(i2));
                        }
                        ret.putParcelableArray(next, bundles);
                    } else if (first instanceof Number) {
                        double[] doubles = new double[array.length()];
                        for (int i3 = 0; i3 < length; i3++) {
                            // optDouble yields NaN for an element that is not a number, so [1,
                            // null, 2.5] becomes {1.0, NaN, 2.5}.
                            doubles[i3] = array.optDouble(i3);
                        }
                        ret.putDoubleArray(next, doubles);
                    } else if (first instanceof CharSequence) {
                        String[] strings = new String[length];
                        for (int i4 = 0; i4 < length; i4++) {
                            strings[i4] = array.isNull(i4) ? null : array.optString(i4);
                        }
                        ret.putStringArray(next, strings);
                    } else if (first instanceof Boolean) {
                        boolean[] flags = new boolean[length];
                        for (int i5 = 0; i5 < length; i5++) {
                            // optBoolean yields false for an element that is not a boolean, so
                            // null slots become false.
                            flags[i5] = array.optBoolean(i5);
                        }
                        ret.putBooleanArray(next, flags);
                    } else {
                        AppLog.warn("JSONArray with unsupported type " + first.getClass().getCanonicalName() + " for key:" + next);
                    }
                }
            } else if (value instanceof JSONObject) {
                ret.putBundle(next, jsonToBundle((JSONObject) value));
            } else {
                AppLog.warn("Unsupported type for key:" + next);
            }
        }
        return ret;
    }
    /**
     * Appends every element of json, converted by getString, to dest, creating a new list when
     * dest is null. A null json returns the list unchanged; getString throws JSONException for an
     * element it cannot read as a string.
     */
    public static List<String> jsonArrayToList(JSONArray json, ArrayList<String> dest) throws JSONException {
        if (dest == null) {
            dest = new ArrayList<>();
        }
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                dest.add(json.getString(i));
            }
        }
        return dest;
    }
    /**
     * The reader must be positioned at the start of an array. JsonReader.nextString also returns a
     * number token in its string form, while a nested array or object throws.
     */
    public static ArrayList<String> readStringList(JsonReader reader) throws IOException {
        ArrayList<String> data = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            data.add(reader.nextString());
        }
        reader.endArray();
        return data;
    }
    /**
     * Reads one array and recurses with readJsonObject for nested values. Every number is read as
     * a double, so 3 comes back as 3.0, and a JSON null token reaches the IllegalStateException
     * branch.
     */
    public static JSONArray readJsonArray(JsonReader reader) throws IOException, JSONException {
        JSONArray json = new JSONArray();
        reader.beginArray();
        while (reader.hasNext()) {
            JsonToken peek = reader.peek();
            if (JsonToken.BEGIN_ARRAY.equals(peek)) {
                json.put(readJsonArray(reader));
            } else if (JsonToken.BEGIN_OBJECT.equals(peek)) {
                json.put(readJsonObject(reader));
            } else if (JsonToken.BOOLEAN.equals(peek)) {
                json.put(reader.nextBoolean());
            } else if (JsonToken.NUMBER.equals(peek)) {
                json.put(reader.nextDouble());
            } else if (JsonToken.STRING.equals(peek)) {
                json.put(reader.nextString());
            } else {
                throw new IllegalStateException("unexpected json token: " + peek);
            }
        }
        reader.endArray();
        return json;
    }
    /**
     * When the key is missing, or holds something other than an object, getJSONObject throws and a
     * new empty object is stored under the key, replacing any old value; later writes to the
     * returned child then show up in the parent.
     */
    public static JSONObject getOrCreateJsonObject(String key, JSONObject parent) throws JSONException {
        JSONObject child;
        try {
            child = parent.getJSONObject(key);
        } catch (JSONException e) {
            child = new JSONObject();
            parent.put(key, child);
        }
        return child;
    }
    /**
     * Mirrors readJsonArray for objects: each name is read before peeking at its value, and the
     * reader must be positioned at the start of an object.
     */
    public static JSONObject readJsonObject(JsonReader reader) throws IOException, JSONException {
        JSONObject json = new JSONObject();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            JsonToken peek = reader.peek();
            if (JsonToken.BEGIN_ARRAY.equals(peek)) {
                json.put(name, readJsonArray(reader));
            } else if (JsonToken.BEGIN_OBJECT.equals(peek)) {
                json.put(name, readJsonObject(reader));
            } else if (JsonToken.BOOLEAN.equals(peek)) {
                json.put(name, reader.nextBoolean());
            } else if (JsonToken.NUMBER.equals(peek)) {
                json.put(name, reader.nextDouble());
            } else if (JsonToken.STRING.equals(peek)) {
                json.put(name, reader.nextString());
            } else {
                throw new IllegalStateException("unexpected json token: " + peek);
            }
        }
        reader.endObject();
        return json;
    }
    /**
     * Writes each element by type and recurses for nested containers. A JSONException, including
     * one for an unsupported element such as JSONObject.NULL, is rethrown wrapped in an
     * IOException, so callers deal with only one exception type.
     */
    public static void writeJsonArray(JsonWriter writer, JSONArray json) throws IOException {
        try {
            writer.beginArray();
            for (int i = 0; i < json.length(); i++) {
                Object obj = json.get(i);
                if (obj instanceof String) {
                    writer.value((String) obj);
                } else if (obj instanceof Number) {
                    writer.value((Number) obj);
                } else if (obj instanceof Boolean) {
                    writer.value(((Boolean) obj).booleanValue());
                } else if (obj instanceof JSONObject) {
                    writeJsonObject(writer, (JSONObject) obj);
                } else if (obj instanceof JSONArray) {
                    writeJsonArray(writer, (JSONArray) obj);
                } else {
                    throw new JSONException("unable to write field: " + obj);
                }
            }
            writer.endArray();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
    /**
     * Keys are written in the order that keys() returns; each nested container receives the writer
     * just after its name has been written.
     */
    public static void writeJsonObject(JsonWriter writer, JSONObject json) throws IOException {
        try {
            writer.beginObject();
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object obj = json.get(key);
                if (obj instanceof String) {
                    writer.name(key).value((String) obj);
                } else if (obj instanceof Number) {
                    writer.name(key).value((Number) obj);
                } else if (obj instanceof Boolean) {
                    writer.name(key).value(((Boolean) obj).booleanValue());
                } else if (obj instanceof JSONObject) {
                    writeJsonObject(writer.name(key), (JSONObject) obj);
                } else if (obj instanceof JSONArray) {
                    writeJsonArray(writer.name(key), (JSONArray) obj);
                } else {
                    throw new JSONException("unable to write field: " + obj);
                }
            }
            writer.endObject();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
    /**
     * Serializes the holder's object through writeValue. A null holder gives null, and a write
     * failure is logged and also gives null, so callers must handle a null result.
     */
    public static String toJsonString(Aq jsonHolder) {
        String jsonString = null;
        if (jsonHolder != null) {
            StringWriter out = new StringWriter();
            try {
                JsonWriter jsonWriter2 = new JsonWriter(out);
                writeValue(jsonWriter2, jsonHolder);
                jsonWriter2.close();
                jsonString = out.toString();
            } catch (IOException e) {
                AppLog.error("Error when writing JSON.", e);
            }
        }
        return jsonString;
    }
    /**
     * Follows every key except the last, so {"a", "b", "c"} returns the object at a.b; a single
     * key or an empty array returns baseObject itself. A missing or non-object step turns into
     * null through optJSONObject, and the next check then returns null.
     */
    public static JSONObject getNestedJsonObject(JSONObject baseObject, String[] keys) {
        int i = 0;
        while (i < keys.length - 1) {
            if (baseObject == null) {
                return null;
            }
            baseObject = baseObject.optJSONObject(keys[i]);
            i++;
        }
        return baseObject;
    }
    /**
     * Map entries whose key is not a String are skipped; any type not handled here, like a null
     * value, is written as a JSON null.
     */
    public static void writeValue(JsonWriter jsonWriter, Object value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Boolean) {
            jsonWriter.value(((Boolean) value).booleanValue());
        } else if (value instanceof String) {
            jsonWriter.value((String) value);
        } else if (value instanceof Aq) {
            writeJsonObject(jsonWriter, ((Aq) value).d);
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object key = entry.getKey();
                if (key instanceof String) {
                    writeValue(jsonWriter.name((String) key), entry.getValue());
                }
            }
            jsonWriter.endObject();
        } else if (value instanceof List) {
            jsonWriter.beginArray();
            for (Object obj : (List) value) {
                writeValue(jsonWriter, obj);
            }
            jsonWriter.endArray();
        } else {
            jsonWriter.nullValue();
        }
    }
    /**
     * With no earlier error, a failure in close propagates; with an earlier error, a close failure
     * is attached to it as suppressed and not thrown. Anything escaping is rethrown unchanged,
     * even a checked exception, through rethrow.
     */
    public static final void closeWithSuppression(Closeable resource, Throwable error) {
        try {
            if (resource != null) {
                if (error == null) {
                    resource.close();
                } else {
                    // keep the original failure, attach the close failure to it
                    try {
                        resource.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Generic type erasure lets a checked Throwable be thrown without declaring it. The method
     * never returns normally; its return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
    /**
     * Truncates or zero-pads to newLength: 3 from {1, 2, 3, 4, 5} gives {1, 2, 3}, and 4 from {1,
     * 2} gives {1, 2, 0, 0}. A negative length throws IllegalArgumentException.
     */
    public static float[] copyFloatArray(int newLength, float[] original) {
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }

        int originalLength = original.length;
        if (originalLength < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }

        int copyLength = Math.min(newLength, originalLength);
        float[] newArray = new float[newLength];
        System.arraycopy(original, 0, newArray, 0, copyLength);
        return newArray;
    }
    // Splits path data into one node per command letter with its numeric arguments.
    public static PathParser.PathDataNode[] parsePathNodes(String pathData) {
        ArrayList<PathParser.PathDataNode> list = new ArrayList<>();
        int start = 0;
        int end;
        // Each pass begins one character after the previous command letter and scans forward to
        // the next letter, so the substring from start to end is one command together with its
        // numbers.
        for (end = 1; end < pathData.length(); end++) {
            for (; end < pathData.length(); end++) {
                char c = pathData.charAt(end);
                // (c - 'Z') * (c - 'A') is zero or negative only when c lies between 'A' and 'Z':
                // for 'M' it is -13 * 12. The e and E checks stop exponents such as 1e-3 from
                // being read as commands.
                if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                    break;
                }
            }
            String segment = pathData.substring(start, end).trim();
            if (!segment.isEmpty()) {
                float[] values;
                if (segment.charAt(0) != 'z' && segment.charAt(0) != 'Z') {
                    try {
                        // The segment's length is an upper bound on how many numbers it can hold;
                        // copyFloatArray later trims the array to the count actually parsed.
                        float[] results = new float[segment.length()];
                        int length = segment.length();
                        int count = 0;
                        // Parsing starts at 1 because index 0 is the command letter.
                        int startPosition = 1;
                        while (startPosition < length) {
                            boolean afterExponent = false;
                            boolean seenDot = false;
                            boolean endOfNumber = false;
                            boolean startsNext = false;
                            int position;
                            for (position = startPosition; position < segment.length(); position++) {
                                char current = segment.charAt(position);
                                if (current == ' ') {
                                    afterExponent = false;
                                    endOfNumber = true;
                                } else if (current == 'E' || current == 'e') {
                                    afterExponent = true;
                                } else {
                                    switch (current) {
                                        case ',':
                                            endOfNumber = true;
                                            break;
                                        case '-':
                                            // a minus that does not follow an exponent starts the next number
                                            if (position != startPosition && !afterExponent) {
                                                endOfNumber = true;
                                                startsNext = true;
                                            }
                                            break;
                                        case '.':
                                            if (!seenDot) {
                                                seenDot = true;
                                            } else {
                                                // A second dot ends the current number and starts
                                                // the next at the same position, so "M10-5.5.5"
                                                // parses as M with {10, -5.5, 0.5}.
                                                endOfNumber = true;
                                                startsNext = true;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    afterExponent = false;
                                }
                                if (endOfNumber) {
                                    break;
                                }
                            }
                            if (startPosition < position) {
                                results[count] = Float.parseFloat(segment.substring(startPosition, position));
                                count++;
                            }
                            // After a space or comma the separator is skipped; after a minus or
                            // dot that starts the next number, parsing resumes on that same
                            // character.
                            startPosition = startsNext ? position : position + 1;
                        }
                        values = copyFloatArray(count, results);
                    } catch (NumberFormatException e) {
                        // A malformed number fails with the text of the whole segment in the
                        // message, which points at the command that went wrong.
                        throw new RuntimeException(Interpolator.concat("error in parsing \"", segment, "\""), e);
                    }
                } else {
                    values = new float[0];
                }
                list.add(newPathNode(segment.charAt(0), values));
            }
            start = end;
        }
        // When the last character is a command letter, such as the Z in "M1 1Z", the outer loop
        // ends before emitting it, so it is added here with no numbers.
        if (end - start == 1 && start < pathData.length()) {
            list.add(newPathNode(pathData.charAt(start), new float[0]));
        }
        return list.toArray(new PathParser.PathDataNode[0]);
    }
    /**
     * Each node is rebuilt as a new PathDataNode of the same type with a copy of its values, so
     * the result holds none of the source's node objects.
     */
    public static PathParser.PathDataNode[] copyPathNodes(PathParser.PathDataNode[] source) {
        PathParser.PathDataNode[] copy = new PathParser.PathDataNode[source.length];
        for (int i = 0; i < source.length; i++) {
            copy[i] = newPathNode(source[i].mType, source[i].mParams.clone());
        }
        return copy;
    }
    /**
     * androidx.core's PathParser.PathDataNode(char, float[]) is package-private, so it is
     * reached by its real name.
     */
    private static PathParser.PathDataNode newPathNode(char type, float[] params) {
        try {
            java.lang.reflect.Constructor<PathParser.PathDataNode> constructor =
                    PathParser.PathDataNode.class.getDeclaredConstructor(char.class, float[].class);
            constructor.setAccessible(true);
            // The parameter array is passed to the node as it is; parsePathNodes passes freshly
            // built arrays and copyPathNodes passes clones.
            return constructor.newInstance(type, params);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible constructor surfaces as an unchecked IllegalStateException
            // instead of a checked reflection exception.
            throw new IllegalStateException(e);
        }
    }
    public static FontRequestEmojiCompatConfig createEmojiConfig(Context context) {
        // On API 28 and later the helper subclass reads signing signatures through the newer
        // package API; older devices use the base helper.
        DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper signatureReader = Build.VERSION.SDK_INT >= 28 ? new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28() : new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper();
        PackageManager packageManager = context.getPackageManager();
        // Throws NullPointerException with this message when the context has no package manager.
        Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider");

        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        ProviderInfo providerInfo = null;

        // first provider that belongs to a system app
        for (ResolveInfo info : packageManager.queryIntentContentProviders(intent, 0)) {
            ProviderInfo candidate = info.providerInfo;
            if (candidate == null) {
                continue;
            }
            ApplicationInfo applicationInfo = candidate.applicationInfo;
            // Only providers from system-flagged apps count, so a provider installed by an
            // ordinary app is never used for emoji fonts.
            if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                providerInfo = candidate;
                break;
            }
        }

        FontRequest fontRequest = null;
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                Signature[] signatures = signatureReader.getSigningSignatures(packageManager, packageName);

                List<byte[]> certSet = new ArrayList<>();
                for (Signature signature : signatures) {
                    certSet.add(signature.toByteArray());
                }

                // FontRequest takes a list of certificate sets; here every signature of the
                // provider package goes into one set.
                List<List<byte[]>> certs = Collections.singletonList(certSet);

                fontRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", certs);

            } catch (PackageManager.NameNotFoundException e) {
                // The provider's package can vanish between the query and the signature lookup;
                // that case is logged and the method returns null.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }

        // Null means no system emoji font provider could be set up, so callers must check the
        // result before using it.
        return (fontRequest != null) ? new FontRequestEmojiCompatConfig(context, fontRequest) : null;
    }
    /**
     * Builds the image registry with every default factory, decoder, encoder and transcoder, as
     * Glide's own RegistryFactory.createAndInitRegistry does (that class is package-private, so
     * it is reached by its real name). Any element in extraModules makes this throw.
     */
    public static Registry buildGlideRegistry(Glide glide, ArrayList extraModules) {
        Registry registry;
        try {
            java.lang.reflect.Method createAndInitRegistry = Class.forName("com.bumptech.glide.RegistryFactory")
                    .getDeclaredMethod("createAndInitRegistry", Glide.class, List.class, AppGlideModule.class);
            createAndInitRegistry.setAccessible(true);
            // Invoked as a static method with an empty module list and no AppGlideModule, so only
            // the library's default components are registered.
            registry = (Registry) createAndInitRegistry.invoke(null, glide, Collections.emptyList(), null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // An exception thrown inside the factory itself is rethrown unwrapped through rethrow
            // instead of as an InvocationTargetException.
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }

        // any extra module is rejected
        Iterator iterator = extraModules.iterator();
        if (iterator.hasNext()) {
            throw new IllegalStateException("Unexpected module: " + iterator.next());
        }

        return registry;
    }

    // ---- the badge and launcher helpers other screens call by these names ----

    /** Shows the app's badge on an icon inside container. */
    public static void bind(ViewGroup container, ImageView iconView, String packageName, UserHandle user) {
        applyIconBadge(container, iconView, packageName, user);
    }

    /** Shows the app's badge on an icon, inside the icon's own parent. */
    public static void bind(View iconView, String packageName, UserHandle user) {
        applyBadgeToView(iconView, packageName, user);
    }

    public static void bindBadge(View iconView, String packageName, UserHandle user) {
        // Same as bind(View, String, UserHandle): the icon's own parent becomes the badge
        // container.
        applyBadgeToView(iconView, packageName, user);
    }

    /** Updates the badge of an icon already shown, after the counts changed. */
    public static void refreshBadge(ViewGroup container, ImageView iconView, String packageName, UserHandle user) {
        applyIconBadge(container, iconView, packageName, user);
    }

    /** Gives a home slot's icon its badge once the icon is in place. */
    public static void loadAppIcon(ViewGroup container, ImageView iconView, String packageName, UserHandle user) {
        applyIconBadge(container, iconView, packageName, user);
    }

    /** Shows a given count (a folder's total) on the anchor view. */
    public static void positionBadge(ViewGroup parent, View anchor, int count, int xOffset, int yOffset) {
        // Unlike the other entry points, the count is given by the caller and the offsets are
        // passed on, where yOffset goes into the end margin and xOffset into the top margin.
        applyBadge(parent, anchor, count, xOffset, yOffset);
    }

    public static void disableClipping(ViewGroup start) {
        disableClippingUpToRoot(start);
    }

    public static boolean isDefaultLauncher(Context context) {
        return isHomeAppDefault(context);
    }

    public static int toPx(Context context, int dp) {
        // The int dp is scaled at factor 1 and rounded, like dpToPx.
        return dpToPx(context, dp, 1.0f);
    }

    /** Opens the device's app store. */
    public static void openStore(android.app.Activity activity) {
        // The selector intent asks the system for any activity in the app-market category.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MARKET);
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // Without a store app, a warning is logged and the user sees nothing.
            Log.w("AppIconLoader", "No app store to open", e);
        }
    }

    /** Opens the icon pack screen. */
    public static void start(android.app.Activity activity) {
        activity.startActivity(new Intent(activity, zennotec.launcher.orbitui.ui.IconPackActivity2.class));
    }

    /** True when the app may read notifications, which its media and badge panels need. */
    public static boolean hasPermission(Context context) {
        return zennotec.launcher.orbitui.ui.receivers.OrbitNotificationListenerService.isListenerEnabled(context);
    }
}
