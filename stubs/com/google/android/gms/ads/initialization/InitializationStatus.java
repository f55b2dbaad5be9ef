// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (play-services-ads,
// not served): the state of the SDK after initialisation. No mediation adapter exists here, so it
// reports none.
package com.google.android.gms.ads.initialization;

/**
 * Declares no getAdapterStatusMap, unlike the public interface, which maps each adapter to its
 * status.
 */
public interface InitializationStatus {
}
