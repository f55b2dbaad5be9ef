/*
 * Converts between the two numberings with one subtraction and no range check; for example, state
 * 4 gives 3.
 */
package util;

/**
 * Maps the 1-based state numbers that the screens pass around (1, 2, 3, ...) to the 0-based case
 * index their switches use.
 */
public final class UrlBuilder {
    /**
     * State 1 gives 0, state 2 gives 1 and so on; 0 or a negative state gives a negative index,
     * which no switch case matches.
     */
    public static int ordinal(int state) {
        return state - 1;
    }
}
