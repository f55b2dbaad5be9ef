package zennotec.launcher.orbitui.ui.fragments;

/**
 * Pairs an int tag with an arbitrary object.
 */
public final class IndexedValue {

    public final int index;

    public final Object value;

    public IndexedValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }
}
