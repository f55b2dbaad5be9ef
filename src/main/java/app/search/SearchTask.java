/*
 * Runs off the main thread, reads the search page's app list and posts a ranked list of near-miss
 * labels back to the main thread. It normalizes the query and skips short queries. Each app label
 * is scored with a Levenshtein distance against the whole label and against its same-length start,
 * and matches are inserted in distance order. The query, page and generation are fixed at
 * construction, and the task itself goes along with the result so the receiver can check its
 * generation.
 */
package app.search;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.home.AppSearchFragment;
import app.tasks2.DelayedAnimRunnable;
import zennotec.launcher.orbitui.ui.AppInfo;

/**
 * Background step of the search page, picked by kind; 4 (the default) builds the autocorrect
 * suggestions of a query: labels of the searchable apps that are a few typing mistakes away from
 * it, closest first. Labels that already contain the query are left out, since the app results
 * show them. The list goes to the page on the main thread (DelayedAnimRunnable kind 26), which
 * drops it when a newer search has started since (generation).
 */
public final class SearchTask implements Runnable {
    public final int generation;
    public final int kind;
    public final Object fragment;
    public final String query;

    public SearchTask(int generation, int kind, Object fragment, String query) {
        this.generation = generation;
        this.kind = kind;
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                AppSearchFragment page = (AppSearchFragment) this.fragment;
                // The query is trimmed and lowercased once, and labels are lowercased too, so
                // matching ignores case; "  YuoTube " becomes "yuotube".
                String typed = this.query.trim().toLowerCase();
                ArrayList<String> labels = new ArrayList<>();
                ArrayList<Integer> distances = new ArrayList<>();
                // With fewer than three characters, or with no app list yet, the loop is skipped
                // and an empty list is still posted.
                if (typed.length() >= 3 && page.allApps != null) {
                    // One mistake is allowed per three typed characters, so a query shorter than
                    // three characters gets no suggestions.
                    int allowed = typed.length() / 3;
                    // The loop runs over a copy taken here, not over the page's live list.
                    for (AppInfo app : new ArrayList<>(page.allApps)) {
                        if (app.label == null) continue;
                        String label = app.label.toLowerCase();
                        // Labels that contain the query are skipped, and a label already kept
                        // (compared as written) is not added twice.
                        if (label.contains(typed) || labels.contains(app.label)) continue;
                        // The query is compared with the whole label and with the label's start of
                        // the same length, so a mistyped beginning of a long name is found too.
                        int distance = Math.min(editDistance(typed, label),
                                editDistance(typed, label.substring(0, Math.min(typed.length(), label.length()))));
                        // Example: "yuotube" has 7 characters, so 2 mistakes are allowed. The
                        // whole label "youtube music" is far off, but its first 7 characters
                        // "youtube" are 2 changes away, so the label is kept.
                        if (distance <= allowed) {
                            // Kept sorted by distance; equal distances stay in list order.
                            int at = 0;
                            while (at < distances.size() && distances.get(at) <= distance) at++;
                            // With kept distances [0, 1, 1] and a new distance of 1, at stops at 3
                            // and the new label goes last. Both lists are inserted at the same
                            // index so each label stays paired with its distance.
                            labels.add(at, app.label);
                            distances.add(at, distance);
                        }
                    }
                }
                // The list is posted even when empty, so the page hears back for every query it
                // started.
                new Handler(Looper.getMainLooper()).post(new DelayedAnimRunnable(labels, 26, this));
                return;
            }
        }
    }

    /** Levenshtein distance: the fewest single-character inserts, deletes or changes from a to b. */
    private static int editDistance(String a, String b) {
        // Two rows replace the full table: previous is row i-1 and current is row i, so memory
        // grows only with b's length.
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        // Row 0 is the cost of building each prefix of b from an empty string, which takes j
        // inserts.
        for (int j = 0; j <= b.length(); j++) previous[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            // Column 0 of row i costs i deletes, down to an empty prefix of b.
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                // The diagonal step is free when the characters match; previous[j]+1 deletes from
                // a, and current[j-1]+1 inserts into a.
                int change = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(change, Math.min(previous[j] + 1, current[j - 1] + 1));
            }
            // After the swap, previous holds the finished row; for "cat" and "cut" the last row
            // ends in 1. With an empty a the loop never runs and the result is b's length.
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }
}
