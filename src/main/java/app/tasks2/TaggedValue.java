/*
 * Copies the source's w field as a Payload and y as a String tag; a mismatched type fails at
 * construction.
 */
package app.tasks2;

import com.google.android.gms.internal.measurement.M1_2;

public final class TaggedValue {
    public final Payload payload;
    public final String tag;

    public TaggedValue(M1_2 source) {
        payload = (Payload) source.w;
        tag = (String) source.y;
    }

    public final Payload getPayload() {
        return payload;
    }
}
