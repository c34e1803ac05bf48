/*
 * Loads one interstitial from either the Facebook ads SDK or Google Mobile Ads, chosen by the ad
 * config that Splash_screen holds. After each close it loads again, which keeps an ad ready. The
 * loaded ad sits in a public static field that every caller shares. The static ads flag follows
 * the result of the last load. When an ad is dismissed while Splash_screen.exit is 1, that value
 * is reset to 0 and ExitActivity opens instead of a reload.
 */
package com.talvelor.screenlockcat.Utils;

import android.content.Context;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talvelor.screenlockcat.ExitActivity;
import com.talvelor.screenlockcat.Splash_screen;

public class CustomInterstitialAds {

    Context context;
    /**
     * Each admob-path call replaces this with a new instance, so only the latest one stays
     * reachable.
     */
    public static InterstitialAd ginterstitialAd;
    /**
     * Each facebook-path call replaces this with a new instance, so only the latest one stays
     * reachable.
     */
    public static com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * The splash sets it to whether ads are on. It is set false on a load error and true again
     * only after a later successful load.
     */
    public static boolean ads = true;
    LoadingDialog loadingDialog;

    public CustomInterstitialAds(Context context) {
        this.context = context;
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * Reads Splash_screen.res_ads and adsModel when called, so it must run after both are set.
     * When adsModel is null, nothing is loaded and the dialog is left alone.
     */
    public void loadInterstitialAds() {

        if(Splash_screen.res_ads){
        if (Splash_screen.adsModel != null) {
            if (Splash_screen.adsModel.getAdtype().equals("facebook") || Splash_screen.adsModel.getAdtype().equals("")) {

                interstitialAd = new com.facebook.ads.InterstitialAd(context, Splash_screen.adsModel.getFbInterstitial());
                InterstitialAdExtendedListener listener = new InterstitialAdExtendedListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        if (Splash_screen.exit == 1) {
                            Splash_screen.exit = 0;
                            context.startActivity(new Intent(context, ExitActivity.class));
                        } else {
                            // Reloads the same instance, whose listener stays attached, so each
                            // dismissal starts the next load.
                            interstitialAd.loadAd();
                        }

                    }

                    // Failure only clears the flag; no retry is made here, so another load needs a
                    // new call or a later dismissal.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        ads = false;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        ads = true;

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }

                    @Override
                    public void onInterstitialActivityDestroyed() {
                    }

                    @Override
                    public void onRewardedAdCompleted() {
                    }

                    @Override
                    public void onRewardedAdServerSucceeded() {
                    }

                    @Override
                    public void onRewardedAdServerFailed() {
                    }
                };
                interstitialAd.setAdListener(listener);
                interstitialAd.loadAd();
            } else if (Splash_screen.adsModel.getAdtype().equals("admob")) {

                // A new instance and listener are built per call instead of reusing the previous
                // static one.
                ginterstitialAd = new InterstitialAd(context);
                ginterstitialAd.setAdUnitId(Splash_screen.adsModel.getInterstitialKey());
                ginterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        ads = true;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorcode) {
                        ads = false;
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {
                        if (Splash_screen.exit == 1) {
                            Splash_screen.exit = 0;
                            context.startActivity(new Intent(context, ExitActivity.class));
                        } else {
                            // Each reload builds a fresh AdRequest; the listener stays attached to
                            // the same instance.
                            ginterstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });
                ginterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
        }else{
            // Runs only when ads are off: nothing loads and the ads flag is left unchanged.
            loadingDialog.dismiss();
        }
    }

}
