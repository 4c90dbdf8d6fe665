/*
 * Ad formats a caller can request; each selects one format implementation.
 */
package com.bellevel.sdk.ad;

public enum AdType {
    REWARDED,
    ADVIEW,
    INTERSTITIALAD,
    NATIVEAD,
    OPENLAUNCH

}
