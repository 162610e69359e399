// Stand-in for the ad network SDK (not served by any registry here): what an ad reports of itself.
package com.anythink.core.api;

/**
 * Only the placement id is kept here; the SDK's ad info carries far more about the ad.
 */
public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
