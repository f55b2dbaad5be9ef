/*
 * Pairs a Class with its simple name, which is captured once at construction and returned by
 * toString.
 */
package zennotec.launcher.orbitui.ui;

public final class ClassLabel {
    public final Class<?> type;
    public final String simpleName;

    public ClassLabel(Class<?> type) {
        this.type = type;
        this.simpleName = type.getSimpleName();
    }

    @Override
    public final String toString() {
        return simpleName;
    }
}
