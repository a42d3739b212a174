// Stand-in for the ad service's listener: InterstitialAd calls these as an ad loads, opens and closes.
package com.google.android.gms.ads;

/**
 * No onAdFailedToLoad here, unlike the real AdListener.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
