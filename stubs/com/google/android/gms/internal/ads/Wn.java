// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Array search helper of the SDK's media code.
package com.google.android.gms.internal.ads;

import java.util.Arrays;

public final class Wn {
    /**
     * Index of the largest element below value (or equal to it when inclusive), kept within the
     * array: 0 when every element is larger.
     */
    public static int j(long[] array, long value, boolean inclusive) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return Math.max(0, index);
    }
}
