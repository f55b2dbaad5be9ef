/*
 * Static helpers that write and read one Parcelable that may be null. Both sides must call them in
 * the same order at the same point in the parcel.
 */
package parcelutil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Nullable Parcelables in a binder call: a presence int (1 or 0), then the object only when it
 * is 1.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        // Any nonzero flag counts as present, so the creator then reads the object from the
        // current position.
        if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel);
        }
        return null;
    }

    public static void writeTypedObject(Parcel parcel, Parcelable value) {
        if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }
}
