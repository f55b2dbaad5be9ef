// Stand-in for an internal interface of Firebase Crashlytics (firebase-crashlytics, not served): the native
// (NDK) crash component that Crashlytics hands, once it is available, the session it opens. Only the member
// the app's merged class LogEventDropper calls. Nothing implements it here, so no native session is prepared
// and nothing is sent.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public interface CrashlyticsNativeComponent {
    void prepareNativeSession(String sessionId, long startedAtSeconds, StaticSessionData sessionData);
}
