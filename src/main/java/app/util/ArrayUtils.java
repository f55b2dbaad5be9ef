/*
 * Binary search over the first size elements of an ascending int or long array, plus shared empty
 * arrays and an argument-error helper.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayUtils {
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Returns the index of a match, or ~insertion point when there is none. For example, {1, 3, 5}
     * with value 4: mid 1 (3 < 4) sets low to 2, mid 2 (5 > 4) sets high to 1, and the result is
     * ~2 = -3. With size 0 the result is -1. When values repeat, whichever match is reached first
     * is returned.
     */
    public static final int binarySearchInt(int size, int value, int[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even when low + high exceeds
            // Integer.MAX_VALUE.
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue <= value) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return ~low;
    }

    /**
     * Same search for longs, but the argument order differs from the int version: array, size,
     * then value.
     */
    public static final int binarySearchLong(long[] array, int size, long value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue <= value) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return ~low;
    }

    public static final void throwIllegalArgument(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        throw new IllegalArgumentException(message);
    }
}
