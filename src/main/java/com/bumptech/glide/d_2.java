/*
 * Process-wide static state with no methods; the fields start as null and false until MainActivity
 * sets them.
 */
package com.bumptech.glide;

import zennotec.launcher.orbitui.ui.customs.NativeAdManager;

/**
 * The app's own holder (not Glide's) of the native ad MainActivity preloads at start: a is the
 * manager that loads it, b is true once an ad has arrived, so later starts do not load again.
 */
public final class d_2 {
    public static NativeAdManager a;
    public static boolean b;
}
