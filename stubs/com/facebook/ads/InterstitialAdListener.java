// Stand-in for the ad service's SDK, which is not rebuilt here: only the members DashActivity
// uses. This stand-in never has an ad to show.
package com.facebook.ads;

/**
 * Callbacks of an interstitial ad.
 */
public interface InterstitialAdListener {

    void onAdLoaded(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onInterstitialDismissed(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
