// Stand-in for com.google.firebase.remoteconfig.internal.Personalization (firebase-config, not
// served): what logging an active personalization arm needs, the analytics connector and the
// choices already logged per parameter key. The logging itself is BillingActionTask kind 9.
package com.google.firebase.remoteconfig.internal;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Personalization {
    public final Provider<AnalyticsConnector> analyticsConnector;
    public final Map<String, String> loggedChoiceIds = Collections.synchronizedMap(new HashMap<>());

    public Personalization(Provider<AnalyticsConnector> analyticsConnector) {
        this.analyticsConnector = analyticsConnector;
    }
}
