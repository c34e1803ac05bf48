/*
 * Stand-in for the Audience Network SDK's native ad (an ad service, not rebuilt here). A load
 * finishes later on the main looper and fails for an empty or missing placement id; the ad's
 * headline names its placement.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError());
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public String getAdHeadline() {
        return "Ad " + placementId;
    }
}
