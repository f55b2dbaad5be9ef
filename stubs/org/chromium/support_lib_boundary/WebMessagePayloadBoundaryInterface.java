// Stand-in for org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface of androidx.webkit's
// boundary interfaces (added after webkit 1.4.0, the only version served): the typed payload of a web
// message that WebView's support library hands over (type 0 string, 1 array buffer). Only the members the
// app calls. Proxies of it are made with the served BoundaryInterfaceReflectionUtil.castToSuppLibClass.
package org.chromium.support_lib_boundary;

public interface WebMessagePayloadBoundaryInterface extends FeatureFlagHolderBoundaryInterface {
    int getType();

    String getAsString();

    byte[] getAsArrayBuffer();
}
