/*
 * Message event kinds for Firebase proto encoding. getNumber returns each constant's fixed code,
 * not its ordinal.
 */
package app.push.model;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum MessageEventType implements ProtoEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    @Override
    public final int getNumber() {
        return this.code;
    }

    public final int code;

    MessageEventType(int code) {
        this.code = code;
    }
}
