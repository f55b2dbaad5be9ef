// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. Seek map built from stream metadata and the
// position of the first frame.
package com.google.android.gms.internal.ads;

public final class J_2 implements U_2 {
    public final K_2 a;
    public final long b;
    public final int c;

    public J_2(K_2 streamMetadata, long firstFrameOffset, int kind) {
        this.a = streamMetadata;
        this.b = firstFrameOffset;
        this.c = kind;
    }
}
