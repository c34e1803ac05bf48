/*
 * Loads one native ad and shows only its headline, as a TextView, in the calling activity's
 * native_ad_container. Splash_screen.adsModel picks the network. Adtype "facebook" or "" uses a
 * Facebook NativeAd with getFbNative, "admob" uses an AdMob AdLoader with getNativeKey, and any
 * other adtype loads nothing. Nothing loads unless Splash_screen.res_ads is true and adsModel is
 * set. Load errors are ignored, so a failed load leaves the container as it was.
 */
package com.talvelor.screenlockcat.Utils;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.talvelor.screenlockcat.R;
import com.talvelor.screenlockcat.Splash_screen;

/**
 * Shows one native ad from the network Splash_screen.adsModel names in the screen's
 * native_ad_container. Nothing shows when ads are off.
 */
public class CustomNativeAds {

    /**
     * Must be an Activity, because loadNativeAds casts it to find the container.
     */
    Context context;

    public CustomNativeAds(Context context) {
        this.context = context;
    }

    public void loadNativeAds() {
        if (!Splash_screen.res_ads || Splash_screen.adsModel == null) {
            return;
        }
        // Looked up before the load starts so the callbacks can add to it. The activity's layout
        // must contain native_ad_container.
        final FrameLayout container = ((Activity) context).findViewById(R.id.native_ad_container);
        if (Splash_screen.adsModel.getAdtype().equals("facebook") || Splash_screen.adsModel.getAdtype().equals("")) {
            final NativeAd nativeAd = new NativeAd(context, Splash_screen.adsModel.getFbNative());
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Only the headline is shown, through the same helper the AdMob path uses.
                    show(container, nativeAd.getAdHeadline());
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            nativeAd.loadAd();
        } else if (Splash_screen.adsModel.getAdtype().equals("admob")) {
            // AdMob's native ad unit id comes from getNativeKey, and a default AdRequest starts
            // the load.
            new AdLoader.Builder(context, Splash_screen.adsModel.getNativeKey())
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            show(container, unifiedNativeAd.getHeadline());
                        }
                    }).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Each call appends another TextView and keeps any earlier children.
     */
    private void show(FrameLayout container, String headline) {
        TextView adView = new TextView(context);
        adView.setText(headline);
        container.addView(adView);
    }
}
