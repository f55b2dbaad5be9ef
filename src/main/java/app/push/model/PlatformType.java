package app.push.model;

import coding.CodedValue;

public enum PlatformType implements CodedValue {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    @Override
    public final int getCode() {
        return this.code;
    }

    public final int code;

    PlatformType(int code) {
        this.code = code;
    }
}
