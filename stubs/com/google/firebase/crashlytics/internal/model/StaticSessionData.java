// Stand-in for an internal class of Firebase Crashlytics (firebase-crashlytics, not served): the app, OS and
// device data of a session, which the app's merged class LogEventDropper only passes on to the native
// component (type only: no member of it is called).
package com.google.firebase.crashlytics.internal.model;

public abstract class StaticSessionData {
}
