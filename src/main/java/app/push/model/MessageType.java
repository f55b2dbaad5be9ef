package app.push.model;

import coding.CodedValue;

public enum MessageType implements CodedValue {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    @Override
    public final int getCode() {
        return this.code;
    }

    public final int code;

    MessageType(int code) {
        this.code = code;
    }
}
