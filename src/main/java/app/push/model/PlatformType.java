/*
 * Platform kinds for Firebase proto encoding. getNumber returns each constant's assigned code.
 */
package app.push.model;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum PlatformType implements ProtoEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    @Override
    public final int getNumber() {
        return this.code;
    }

    public final int code;

    PlatformType(int code) {
        this.code = code;
    }
}
