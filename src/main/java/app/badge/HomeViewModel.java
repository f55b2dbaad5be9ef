/*
 * Keeps the full list of app badge rows and publishes a filtered copy through the items LiveData.
 * refresh marks each row enabled unless its package is in the repository's disabled set, then
 * sorts the rows, applies the trial row limit and re-runs the text filter, in that order. As a
 * result the limit counts rows in sorted order, and the published list carries the new flags.
 * filter uses the current value of query, so callers set query before calling it.
 */
package app.badge;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import sorting.ListComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeViewModel extends ViewModel {

    public final MutableLiveData items = new MutableLiveData();

    public final MutableLiveData query = new MutableLiveData("");

    public final MutableLiveData isLoading = new MutableLiveData(false);

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final BadgeRepository repository;

    public final TrialManager trialManager;

    public final ArrayList<BadgeItem> allItems = new ArrayList<>();

    /**
     * The repository and trial manager are the shared singletons, created from the application on
     * first use.
     */
    public HomeViewModel(Application application) {

        super();

        repository = BadgeRepository.getInstance(application);

        trialManager = TrialManager.getInstance(application);

    }

    @Override
    protected final void onCleared() {
        // Pending and running tasks on the single background thread are interrupted when the
        // ViewModel is discarded.
        executor.shutdownNow();
    }

    public final void applyLimit(ArrayList items) {

        // checkTrialState also writes the state to preferences and may run the trial expiry step.
        int currentState = trialManager.checkTrialState();

        int count = 0;

        // Outside pro and an active trial, only the first five enabled items stay unlocked
        for (BadgeItem item : (ArrayList<BadgeItem>) items) {

            boolean unlimited = currentState == 3 || currentState == 1;

            if (unlimited) {

                item.overLimit = false;

            } else {

                boolean enabled = item.badgeEnabled;

                // Example with an expired trial and seven enabled rows: rows one to five stay
                // unlocked and rows six and seven get overLimit. A disabled row is not counted and
                // is not marked.
                if (enabled && count < 5) {

                    item.overLimit = false;

                    count++;

                } else {

                    if (!enabled) {

                        item.overLimit = false;

                    } else {

                        item.overLimit = true;
                    }
                }
            }
        }
    }

    public final void filter() {

        String rawQuery;

        // A query that was never set reads as null and is then treated as an empty query.
        Object queryValue = query.getValue();

        String trimmedLower;

        String originalQuery;

        if (queryValue == null) {

            rawQuery = "";

        } else {

            originalQuery = (String) queryValue;

            // Only the query is trimmed. Labels and package names are lowercased with the same
            // Locale.US rules but compared untrimmed, as substrings.
            trimmedLower = originalQuery.trim().toLowerCase(Locale.US);

            rawQuery = trimmedLower;
        }

        if (rawQuery.isEmpty()) {

            MutableLiveData items = this.items;

            // A fresh list is published, so observers receive a copy rather than allItems itself.
            ArrayList filteredItems = new ArrayList(allItems);

            items.setValue(filteredItems);

            return;
        }

        ArrayList matches = new ArrayList();

        for (BadgeItem item : (ArrayList<BadgeItem>) allItems) {

            String label = item.label;

            String itemLabelLower;

            if (label == null) {

                itemLabelLower = "";

            } else {

                itemLabelLower = label.toLowerCase(Locale.US);
            }

            String packageName = item.packageName;

            String itemPackageLower;

            if (packageName == null) {

                itemPackageLower = "";

            } else {

                itemPackageLower = packageName.toLowerCase(Locale.US);
            }

            boolean matchesLabel = itemLabelLower.contains(rawQuery);

            boolean matchesPackage = itemPackageLower.contains(rawQuery);

            if (matchesLabel || matchesPackage) {

                matches.add(item);
            }
        }

        // LiveData.setValue must be called on the main thread, so filter and refresh belong there.
        items.setValue(matches);
    }

    public final void refresh() {

        HashSet disabledPackages = repository.getDisabledPackages();

        ArrayList items = allItems;

        for (BadgeItem item : (ArrayList<BadgeItem>) items) {

            // A row is enabled exactly when its package is absent from the disabled set.
            item.badgeEnabled = (disabledPackages.contains(item.packageName) ^ true);
        }

        Collections.sort(items, new ListComparator(7));

        applyLimit(items);

        filter();
    }
}
