/* Stand-in for the TopOn (AnyThink) SDK's info on a shown ad: its ad source id is a number made from the placement. */
package com.anythink.core.api;

public class ATAdInfo {
    private final String adsourceId;

    public ATAdInfo(String placementId) {
        this.adsourceId = String.valueOf(placementId.hashCode() & 0x7fffffff);
    }

    public String getAdsourceId() {
        return adsourceId;
    }
}
