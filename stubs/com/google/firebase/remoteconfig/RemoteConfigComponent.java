// Stand-in for com.google.firebase.remoteconfig.RemoteConfigComponent (firebase-config, not served):
// the component that holds the app's FirebaseRemoteConfig. No registrar registers it with
// FirebaseApp here, so FirebaseApp.get(RemoteConfigComponent.class) finds none: use
// FirebaseRemoteConfig.getInstance() or new RemoteConfigComponent().getDefault() (the same instance).
package com.google.firebase.remoteconfig;

public class RemoteConfigComponent {
    /** The Remote Config of the default namespace. */
    public FirebaseRemoteConfig getDefault() {
        return FirebaseRemoteConfig.getInstance();
    }
}
