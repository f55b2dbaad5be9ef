/*
 * Handles clicks on the news screen's filter controls. Kind 0 builds and shows a bottom sheet
 * listing regions and categories, and any other kind asks NewsActivity to reload the news. The
 * sheet's rows are created by NewsActivity.addFilterItem, which also receives the dialog so a row
 * can act on it. The sheet is restyled through DialogShowAction kind 0 when it appears.
 */
package app.anim;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

public final class FilterClickListener implements View.OnClickListener {
    // 0: opens the region/category sheet, other: reloads the news
    public final int kind;
    public final NewsActivity activity;

    public FilterClickListener(NewsActivity newsActivity, int i) {
        this.kind = i;
        this.activity = newsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = NewsActivity.UNUSED_CODE;
                NewsActivity newsActivity = this.activity;
                // labels and icons are parallel arrays of nine entries read by the same index, so
                // an entry added to one must be added to the other at the same position.
                String[] labels = {newsActivity.getString(R.string.news_cat_home), newsActivity.getString(R.string.news_cat_world), newsActivity.getString(R.string.news_cat_india), newsActivity.getString(R.string.news_cat_europe), newsActivity.getString(R.string.news_cat_asia), newsActivity.getString(R.string.news_cat_usa), newsActivity.getString(R.string.news_cat_love), newsActivity.getString(R.string.news_cat_sports), newsActivity.getString(R.string.news_cat_tech)};
                String[] icons = {"🌐", "🛰", "🇮🇳", "🇪🇺", "🌎", "🇺🇸", "⚙", "🏟", "✦"};
                BottomSheetDialog actionHandler = new BottomSheetDialog(newsActivity);
                actionHandler.setContentView(R.layout.sheet_news_categories);
                // These lookups are used without null checks, so sheet_news_categories must
                // contain categoryRoot, dialog_title and categoryContainer.
                View categoryRoot = actionHandler.findViewById(R.id.categoryRoot);
                TextView textView = actionHandler.findViewById(R.id.dialog_title);
                LinearLayout linearLayout = actionHandler.findViewById(R.id.categoryContainer);
                categoryRoot.setBackground(newsActivity.createRoundedDrawable(Color.parseColor("#F2070B12"), 22, 1, NewsActivity.withAlpha(newsActivity.accentColor, 76)));
                textView.setTypeface(AppUiHelper.getTypeface(newsActivity));
                LayoutInflater layoutInflater = newsActivity.getLayoutInflater();
                newsActivity.addSectionHeader(linearLayout, "REGIONS");
                // Indices 0 to 5 fill the REGIONS section and 6 to 8 fill the CATEGORIES section.
                // These bounds depend on the order of the arrays above.
                for (int i2 = 0; i2 <= 5; i2++) {
                    newsActivity.addFilterItem(linearLayout, layoutInflater, actionHandler, labels, icons, i2);
                }
                newsActivity.addSectionHeader(linearLayout, "CATEGORIES");
                for (int i3 = 6; i3 < 9; i3++) {
                    newsActivity.addFilterItem(linearLayout, layoutInflater, actionHandler, labels, icons, i3);
                }
                // The listener is set before show so it is in place when the show event fires.
                actionHandler.setOnShowListener(new DialogShowAction(actionHandler, 0));
                actionHandler.show();
                return;
            default:
                int i4 = NewsActivity.UNUSED_CODE;
                // Any kind other than 0 triggers a fresh load with no arguments.
                this.activity.loadNews();
                return;
        }
    }
}
