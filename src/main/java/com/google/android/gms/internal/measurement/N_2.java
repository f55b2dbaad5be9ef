/*
 * Stateless static helpers, each one call deep, that callers use in place of writing the
 * concatenation, builder, animation or log call inline.
 */
package com.google.android.gms.internal.measurement;

import android.util.Log;
import android.view.View;

/**
 * The app's own small helpers that the optimiser moved here: string joins, a view fade and a debug
 * log line. Nothing in here belongs to the measurement SDK.
 */
public final class N_2 {

    // Joins two parts, e.g. a theme folder path ending in "/" and a file name.
    public static String h(String first, String second) {
        // This is plain concatenation, so a null argument shows up as the text null instead of
        // throwing.
        return first + second;
    }

    // Joins three parts, e.g. a stored entry, a separator and the next field.
    public static String i(String first, String separator, String second) {
        return first + separator + second;
    }

    // Starts a builder with three parts, for callers that append more fields.
    public static StringBuilder l(String first, String second, String third) {
        // new StringBuilder(first) throws if first is null, while the appends after it write the
        // text null.
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        return builder;
    }

    // Starts a builder with five parts, for callers that append more fields.
    public static StringBuilder m(String first, String second, String third, String fourth, String fifth) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        builder.append(fifth);
        return builder;
    }

    // Fades the view to alpha over durationMs.
    public static void p(View view, float alpha, long durationMs) {
        // The fade starts from the view's current alpha; for example, p(view, 0f, 300) fades a
        // fully visible view out over 300 ms.
        view.animate().alpha(alpha).setDuration(durationMs).start();
    }

    // Logs the message followed by the number under tag.
    public static void u(String message, int value, String tag) {
        // The number is added with no space before it; for example, u("count=", 3, tag) logs
        // count=3.
        Log.d(tag, message + value);
    }
}
