/*
 * Relays an AppLovin click to the adapter that owns the ad. It fetches the adapter from a weak
 * reference and logs the call. When the adapter has a listener, it casts that listener to its
 * concrete event type and asks the listener's ad wrapper to report the click. A cleared reference
 * or a null listener drops the click silently.
 */
package app.ads6;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

import ads.mediation.AdLoadCallback;
import ads.mediation.AdLoadCallback2;
import ads.mediation.AdLoadListener2;

import ads.mediation2.AdapterCallbacks;
import ads.mediation2.BannerEventListener;
import ads.mediation2.FullscreenEventListener;

import java.lang.ref.WeakReference;

/**
 * AppLovin ad click listener shared by the banner (0), interstitial (1) and rewarded (any other type) adapters.
 * Gets called when the user clicks on the ad.
 */
public final class ClickListener implements AppLovinAdClickListener {

    public final int adType;
    /**
     * Being weak, this does not keep the adapter alive; once the adapter is collected, get()
     * returns null and every callback does nothing.
     */
    public final WeakReference adOwner;

    public ClickListener(int adType, WeakReference adOwner) {
    	this.adType = adType;
        this.adOwner = adOwner;
    }

    @Override // com.applovin.sdk.AppLovinAdClickListener
    public final void adClicked(AppLovinAd appLovinAd) {
    	// adType must match the class held in adOwner, since each branch casts to one adapter type
    	// and a mismatch throws ClassCastException; any value other than 0 or 1, for example 2 or
    	// -1, takes the rewarded branch.
    	switch (adType) {
    	case 0:
        AppLovinBannerAdapter appLovinBannerAdapter = (AppLovinBannerAdapter) adOwner.get();
        if (appLovinBannerAdapter != null) {
            appLovinBannerAdapter.log("adClicked() - Invoked");
            AdLoadCallback adLoadCallback = appLovinBannerAdapter.getListener();
            if (adLoadCallback != null) {
                ((BannerEventListener) adLoadCallback).ad.invokeAdClicked();
            }
        }
        break;
    	case 1:
        AppLovinInterstitialAdapter interstitialAdapter = (AppLovinInterstitialAdapter) adOwner.get();
        if (interstitialAdapter != null) {
            interstitialAdapter.log("adClicked() - Invoked");
            AdLoadListener2 adLoadListener2 = interstitialAdapter.getListener();
            if (adLoadListener2 != null) {
                ((FullscreenEventListener) adLoadListener2).ad.invokeAdClicked();
            }
        }
        break;
    	default:
        AppLovinRewardedAdapter rewardedAdapter = (AppLovinRewardedAdapter) adOwner.get();
        if (rewardedAdapter != null) {
            rewardedAdapter.logMessage("adClicked() - Invoked");
            AdLoadCallback2 adLoadCallback2 = rewardedAdapter.getListener();
            if (adLoadCallback2 != null) {
                ((AdapterCallbacks) adLoadCallback2).ad.invokeAdClicked();
            }
        }
        break;
    	}
    }
}
