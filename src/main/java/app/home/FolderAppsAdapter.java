/*
 * Shows the apps stored inside a folder as a grid built in code. Each item is a "//"-separated
 * string decoded into package, class, optional label and optional user. Row sizes come from
 * HomeFragment's screen width and height, so these must be set before any row is created. Binding
 * loads the icon and badge, sets a label, and wires touch, click and long-click listeners that
 * receive this adapter and the holder.
 */
package app.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import recycler.BaseAdapter;
import recycler.BaseViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import touch.TouchFeedbackListener;
import app.utils.AppIconLoader;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.ChooserClickListener;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

public final class FolderAppsAdapter extends BaseAdapter {

    public final HomeFragment homeFragment;
    public final Context context;
    public final ArrayList items;
    public final Dialog dialog;

    public FolderAppsAdapter(HomeFragment homeFragment, Context context, ArrayList items, Dialog dialog) {
        this.homeFragment = homeFragment;
        this.context = context;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        IconItemHolder holder = (IconItemHolder) viewHolder;
        String tag = (String) items.get(i);
        // Two layouts are accepted: "APP_PACK//pkg//cls//label[//user]" and "pkg//cls[//user]".
        // Anything else leaves pkg empty.
        String[] parts = tag.split("//");
        String pkg = "";
        String cls = "";
        String user = null;

        if (parts.length > 0) {
            if (parts[0].equals("APP_PACK") && parts.length >= 4) {
                pkg = parts[1];
                cls = parts[2];
                if (parts.length > 4) user = parts[4];
            } else if (parts.length >= 2) {
                pkg = parts[0];
                cls = parts[1];
                if (parts.length > 2) user = parts[2];
            }
        }

        // Rows without a package are left unbound.
        if (!pkg.isEmpty()) {
            // A missing user field passes null to findUserHandle.
            UserHandle userHandle = AppUiHelper.findUserHandle(context, user);

            AppUiHelper.loadIcon(
                    context,
                    pkg,
                    cls,
                    AppUiHelper.getIconPackName(context),
                    holder.icon,
                    userHandle
            );

            float baseRatio = 12.5F;
            // The shape scale is 12.5 divided by the home icon size setting; a size of 5 gives
            // 2.5.
            float ratio = baseRatio / AppUiHelper.getHomeAppsSize(context);

            AppUiHelper.applyAdaptiveShapeScaled(context, holder.icon, ratio);

            AppIconLoader.applyIconBadge(holder.overlay, holder.icon, pkg, userHandle);

            // APP_PACK entries use their stored label. Others use the text after the last dot, so
            // "com.example.mail" gives "mail". A package with no dot is shown whole, because
            // lastIndexOf returns -1 and the substring starts at 0.
            String label = pkg;
            if (parts[0].equals("APP_PACK") && parts.length >= 4) {
                label = parts[3];
            } else {
                label = pkg.substring(pkg.lastIndexOf(".") + 1);
            }

            holder.label.setText(label);

            // The same two-float array goes to both the touch listener and the long-click
            // listener, so they share it.
            float[] touchXY = new float[2];

            holder.container.setOnTouchListener(new TouchFeedbackListener(2, touchXY));
            holder.container.setOnClickListener(new ChooserClickListener(this, pkg, cls, userHandle, holder, 1));
            holder.container.setOnLongClickListener(new WidgetLongClickListener(this, holder, touchXY, pkg, cls, user));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation( LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        // Margins scale with the screen. On 1080 x 2340 the vertical gap is 46, split 23 above and
        // 23 below, and the horizontal gap is 18 on each side.
        int verticalMargin = (int) (homeFragment.screenHeight * 0.02);
        int horizontalMargin = (homeFragment.screenWidth) / 60;

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        RecyclerView.LayoutParams rootParams = new RecyclerView.LayoutParams(-1, -2);
        rootParams.setMargins(horizontalMargin, verticalMargin / 2, horizontalMargin, verticalMargin / 2);
        root.setLayoutParams(rootParams);

        RelativeLayout overlay = new RelativeLayout(context);
        overlay.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        root.addView(overlay);

        ShapeableImageView icon = new ShapeableImageView(context);
        // The icon is a square one eighth of the screen width, 135 px on a 1080 px screen.
        icon.setLayoutParams(new RelativeLayout.LayoutParams(
                (homeFragment.screenWidth) / 8,
                (homeFragment.screenWidth) / 8
        ));
        icon.setId(View.generateViewId());
        overlay.addView(icon);

        // Lets the overlay's children draw outside its bounds.
        overlay.setClipChildren( false);
        overlay.setClipToPadding( false);

        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(10.0F);
        label.setGravity(Gravity.CENTER);
        label.setMaxLines(1);
        label.setEllipsize(TextUtils.TruncateAt.END);
        Typeface font = AppUiHelper.getTypeface(context);
        label.setTypeface(font);

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
        labelParams.setMargins(5, 5, 5, 0);
        label.setLayoutParams(labelParams);
        label.setId(View.generateViewId());
        root.addView(label);

        IconItemHolder holder = new IconItemHolder(root);
        holder.container = root;
        holder.overlay = overlay;
        holder.icon = icon;
        holder.label = label;
        return holder;

    }
}
