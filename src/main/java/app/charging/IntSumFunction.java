/*
 * Returns the boxed sum of two Integer arguments; null or non-Integer arguments throw.
 */
package app.charging;

import java.util.function.BiFunction;

public final class IntSumFunction implements BiFunction {

    @Override
    public final Object apply(Object obj, Object obj2) {
        return Integer.sum((Integer) obj, (Integer) obj2);
    }
}
