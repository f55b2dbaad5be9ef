/*
 * An immutable triple, set once in the constructor; the class adds no behaviour, so the code that
 * reads w, kind and y decides what they mean.
 */
package com.google.android.gms.internal.measurement;

/**
 * Two values and the kind that says what they are, as the merged classes pass them around:
 * app.tasks2.TaggedValue reads w as its payload and y as its tag; BillingManager's alternate
 * constructor keeps one as its pending holder.
 */
public final class M1_2 {
    public final Object w;
    public final int kind;
    public final Object y;

    public M1_2(Object w, int kind, Object y) {
        this.w = w;
        this.kind = kind;
        this.y = y;
    }
}
