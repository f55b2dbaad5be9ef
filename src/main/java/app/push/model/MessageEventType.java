package app.push.model;

import coding.CodedValue;

public enum MessageEventType implements CodedValue {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    @Override
    public final int getCode() {
        return this.code;
    }

    public final int code;

    MessageEventType(int code) {
        this.code = code;
    }
}
