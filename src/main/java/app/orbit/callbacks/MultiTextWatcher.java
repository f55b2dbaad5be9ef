/*
 * Filters lists as the user types, with one watcher per search field; watcherType picks the
 * behavior and the type the target is cast to. Several types match labels or names as
 * case-insensitive substrings. They either build a fresh list for the adapter or refill an
 * adapter's shown list from its full list. Others pass the query to a view model, a contact filter
 * or an icon search. Type 8 debounces the app search: onTextChanged cancels the pending timer, and
 * afterTextChanged schedules a new refresh 150 ms later. Any type above 8 or below 0 parses the
 * text as a color for a ColorPickerView.
 */
package app.orbit.callbacks;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import zennotec.launcher.orbitui.ui.IconAdapter;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import app.badge.HomeViewModel;
import app.category.view.CategoryItem;
import app.home.AppSectionAdapter2;
import app.home.AppSearchFragment;
import app.home.ScheduledRefreshTask;
import dialer.ContactFilter;
import dialer.ContactsAdapter;
import dialer.ContactsFragment;
import sorting.ModeComparator;

import com.flask.colorpicker.ColorPickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

public final class MultiTextWatcher implements TextWatcher {
    /**
     * Cast per watcherType on each change. A mismatched pair throws ClassCastException, which only
     * the color branch catches.
     */
    public final Object target;
    public final int watcherType;

    public MultiTextWatcher(int watcherType, Object target) {
        this.watcherType = watcherType;
        this.target = target;
    }

    // Empty per-watcher handlers
    private void afterShortcutSearch(Editable editable) {}

    private void afterBadgeSearch(Editable editable) {}

    private void afterCategorySearch(Editable editable) {}

    private void afterContactSearch(Editable editable) {}

    private void afterAppPickerSearch(Editable editable) {}

    private void afterAppListSearch(Editable editable) {}

    private void afterIconSearch(Editable editable) {}

    private void afterMultiAppSearch(Editable editable) {}

    private void afterColorHexInput(Editable editable) {}

    private void beforeShortcutSearch(int i, int i2, int i3, CharSequence charSequence) {}

    private void beforeBadgeSearch(int i, int i2, int i3, CharSequence charSequence) {}

    private void beforeCategorySearch(int i, int i2, int i3, CharSequence charSequence) {}

    private void beforeContactSearch(int i, int i2, int i3, CharSequence charSequence) {}

    private void beforeAppPickerSearch(int i, int i2, int i3, CharSequence charSequence) {}

    private void beforeAppListSearch(int i, int i2, int i3, CharSequence charSequence) {}

    private void beforeIconSearch(int i, int i2, int i3, CharSequence charSequence) {}

    private void beforeMultiAppSearch(int i, int i2, int i3, CharSequence charSequence) {}

    private void beforeAppSearch(int i, int i2, int i3, CharSequence charSequence) {}

    private void beforeColorHexInput(int i, int i2, int i3, CharSequence charSequence) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only type 8 does anything after the text changes; every other type, including unknown
        // ones, returns without work.
        switch (watcherType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                break;
            case 8: {
                // Example: typing a, then b within 150 ms. The onTextChanged for b cancels the
                // timer set for a before this schedules a new one, so only one
                // ScheduledRefreshTask runs, 150 ms after b.
                if (editable.length() > 0) {
                    AppSearchFragment fragment = (AppSearchFragment) this.target;
                    fragment.headerSection.setVisibility(View.GONE);
                    fragment.fragmentContainer.setVisibility(View.GONE);
                    // A new Timer is made per edit, each with its own background thread, so the
                    // task does not run on the main thread.
                    fragment.timer = new Timer();
                    long DELAY = 150; // milliseconds
                    fragment.timer.schedule(new ScheduledRefreshTask(this), DELAY);
                } else if (editable.length() == 0) {
                    // Cleared text restores the container, hides every search section and empties
                    // the results.
                    AppSearchFragment fragment = (AppSearchFragment) this.target;
                    fragment.fragmentContainer.setVisibility(View.VISIBLE);
                    fragment.shortcutsSection.setVisibility(View.GONE);
                    fragment.recentSection.setVisibility(View.GONE);
                    fragment.searchResultsSection.setVisibility(View.GONE);
                    fragment.searchResults.clear();
                    // Null-checked because results can be cleared before an adapter is set.
                    if (fragment.searchResultsAdapter != null) {
                        fragment.searchResultsAdapter.notifyDataSetChanged();
                    }
                    fragment.headerSection.setVisibility(View.GONE);
                }
                break;
            }
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Runs for every edit, before afterTextChanged; each branch returns right after its work.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (watcherType) {
            case 0: {
                String query = charSequence.toString();

                ShortcutPickerActivity activity = (ShortcutPickerActivity) this.target;
                // Typing before the list and adapter are set filters nothing.
                if (activity.shortcutItems == null || activity.adapter == null) return;

                ArrayList<AppInfo> filtered = new ArrayList<>();
                for (AppInfo app : (ArrayList<AppInfo>) activity.shortcutItems) {
                    // toLowerCase uses the default locale. An empty query matches every label,
                    // since contains of an empty string is true. Example: Cam matches Camera.
                    if (app.label.toLowerCase().contains(query.toLowerCase())) {
                        filtered.add(app);
                    }
                }
                // The adapter gets the new list while shortcutItems keeps the full one, so each
                // keystroke filters from scratch.
                activity.adapter.items = filtered;
                activity.adapter.notifyDataSetChanged();

                return;
            }
            case 1: {
                // Get the search text
                String query = charSequence == null ? "" : charSequence.toString();

                // Update ViewModel with search query
                UnreadNotificationBadge activity = (UnreadNotificationBadge) this.target;
                HomeViewModel viewModel = activity.listViewModel;
                String safe = query == null ? "" : query;
                viewModel.query.setValue(safe);
                viewModel.filter();

                return;
            }
            case 2: {
                String query = charSequence.toString();
                IconAdapter adapter = (IconAdapter) this.target;
                ArrayList extra = (ArrayList) adapter.extra;
                // extra is the shown list, rebuilt from items on every change; an empty query
                // copies all of items.
                extra.clear();

                ArrayList<CategoryItem> list = (ArrayList<CategoryItem>) adapter.items;
                if (query == null || query.isEmpty()) {
                    extra.addAll(list);
                } else {
                    String query1 = query.toLowerCase();
                    for (CategoryItem item : list) {
                        if (item.name.toLowerCase().contains(query1)) {
                            extra.add(item);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }

            case 3: {
                // Check if query is empty -> show index
                if (charSequence.length() == 0) {
                    ContactsFragment contactsActivity  = (ContactsFragment) this.target;
                    contactsActivity.listView.setIndexBarVisibility(true);
                } else {
                    ContactsFragment contactsActivity  = (ContactsFragment) this.target;
                    contactsActivity.listView.setIndexBarVisibility(false);
                }

                // Filter
                ContactsFragment contactsActivity = (ContactsFragment) this.target;
                ContactsAdapter contactsAdapter = contactsActivity.adapter;
                // A new ContactFilter is made for each change and handed the raw text.
                new ContactFilter(contactsAdapter).filter(charSequence);

                return;
            }
            case 4: {
                String query = charSequence.toString();

                AppPickerActivity activity = (AppPickerActivity) this.target;
                if (activity.apps == null || activity.appsAdapter == null) return;

                ArrayList<zennotec.launcher.orbitui.ui.AppInfo> filtered = new ArrayList<>();
                for (zennotec.launcher.orbitui.ui.AppInfo app : (ArrayList<zennotec.launcher.orbitui.ui.AppInfo>) activity.apps) {
                    if (app.label.toLowerCase().contains(query.toLowerCase())) {
                        filtered.add(app);
                    }
                }
                activity.appsAdapter.items = filtered;
                activity.appsAdapter.notifyDataSetChanged();

                return;
            }
            case 5: {
                String query = charSequence.toString();
                AppSectionAdapter2 adapter = (AppSectionAdapter2) this.target;
                // items is the shown list and extraItems the full one. Clearing and refilling
                // keeps the same list object the adapter already holds.
                adapter.items.clear();

                if (query.isEmpty()) {
                    adapter.items.addAll(adapter.extraItems);
                } else {
                    String lowerCaseQuery = query.toLowerCase();

                    for (zennotec.launcher.orbitui.ui.AppInfo app : (ArrayList<zennotec.launcher.orbitui.ui.AppInfo>) adapter.extraItems) {
                        if (app.label.toLowerCase().contains(lowerCaseQuery)) {
                            adapter.items.add(app);
                        }
                    }
                }

                // Sort filtered items
                Collections.sort(adapter.items, new ModeComparator(14));

                adapter.notifyDataSetChanged();

                return;
            }
            case 6: {
                String newText = charSequence.toString();
                IconPickerActivity activity = (IconPickerActivity) this.target;
                // Matching is left to the activity.
                activity.filterIcons(newText);

                return;
            }

            case 7: {
                String query = charSequence.toString();

                MultiAppPickerActivity activity = (MultiAppPickerActivity) this.target;
                // Same pattern as type 4, over the multi-select picker's apps.
                if (activity.apps == null || activity.appsAdapter == null) return;

                ArrayList<zennotec.launcher.orbitui.ui.AppInfo> filtered = new ArrayList<>();
                for (zennotec.launcher.orbitui.ui.AppInfo app : (ArrayList<zennotec.launcher.orbitui.ui.AppInfo>) activity.apps) {
                    if (app.label.toLowerCase().contains(query.toLowerCase())) {
                        filtered.add(app);
                    }
                }
                activity.appsAdapter.items = filtered;
                activity.appsAdapter.notifyDataSetChanged();

                return;
            }
            case 8: {
                // TextWatcher calls onTextChanged before afterTextChanged, so the pending refresh
                // is cancelled before a new one is scheduled. The timer is null before the first
                // search.
                Timer t = ((AppSearchFragment) this.target).timer;
                if (t != null) t.cancel();
                return;
            }
            default: {
                try {
                    // Color.parseColor accepts #RRGGBB, #AARRGGBB or a color name. Partial input
                    // such as #FF0 throws, is printed, and leaves the picker unchanged until the
                    // text forms a valid color like #FF0000.
                    int color = Color.parseColor(charSequence.toString());
                    ColorPickerView colorPickerView = (ColorPickerView) this.target;
                    colorPickerView.setColor(color, false);
                    colorPickerView.updateValues();
                    colorPickerView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
