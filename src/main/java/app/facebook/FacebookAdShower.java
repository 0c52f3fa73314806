/*
 * Shows Facebook ads SDK interstitial or rewarded video ads and reports the result to an optional
 * AdCallback. Both methods run the same checks in order: a null or unloaded ad gives code 1, an
 * invalidated ad gives code 2, and a show() that returns false gives code 4. Only a successful
 * show() calls onShown, then returns early. Failures go to AdLogger.logShowError only when a
 * callback exists, so a null callback makes failures silent.
 */
package app.facebook;

import ads.logging.AdLogger;
import ads.state.AdCallback;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;

public abstract class FacebookAdShower {

    public static void showInterstitial(InterstitialAd ad, AdCallback callback) {
        int code;
        String message;

        if (ad == null  ||  !ad.isAdLoaded()) {
            code = 1;
            message = "Facebook interstitial ad not ready.";
        } else if (ad.isAdInvalidated()) {
            code = 2;
            message = "Facebook interstitial ad has expired.";
        } else {
            if (ad.show()) {
                if (callback != null) {
                    callback.onShown();
                }

                return;
            }

            code = 4;
            message = "Facebook interstitial ad show failed.";
        }

        if (callback != null) {
            AdLogger.logShowError(code, message, callback);
        }
    }

    public static void showRewarded(RewardedVideoAd ad, AdCallback callback) {
        int code;
        String message;

        if (ad == null  ||  !ad.isAdLoaded()) {
            code = 1;
            message = "Facebook rewarded ad not ready.";
        } else if (ad.isAdInvalidated()) {
            code = 2;
            message = "Facebook rewarded ad has expired.";
        } else {
            if (ad.show()) {
                if (callback != null) {
                    callback.onShown();
                }

                return;
            }

            code = 4;
            message = "Facebook rewarded ad show failed.";
        }

        if (callback != null) {
            AdLogger.logShowError(code, message, callback);
        }
    }
}
