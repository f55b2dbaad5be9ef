/*
 * Message kinds for Firebase proto encoding. getNumber supplies each constant's code, not its
 * ordinal, as the encoded value.
 */
package app.push.model;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum MessageType implements ProtoEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    @Override
    public final int getNumber() {
        return this.code;
    }

    public final int code;

    MessageType(int code) {
        this.code = code;
    }
}
