/*
 * Relays AppLovin display and hide events to the adapter that owns the ad, fetched through a weak
 * reference that may already be cleared. On display, the interstitial and rewarded branches set a
 * flag on the listener's ad wrapper and fire its shown callback. On hide, every branch fires the
 * wrapper's dismissal callback. The interstitial branch also drops the adapter's loadedAd, and the
 * rewarded branch, when its two flags are both set, first posts a task to the wrapper's
 * main-thread executor.
 */
package app.ads6;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import ads.mediation.AdLoadCallback;
import ads.mediation.AdLoadCallback2;
import ads.mediation.AdLoadListener2;

import ads.mediation2.AdapterCallbacks;
import ads.mediation2.BannerEventListener;
import ads.mediation2.FullscreenAdWrapper;
import ads.mediation2.FullscreenEventListener;
import ads.mediation2.InterstitialAd2;

import ads2.BaseAdAdapter;

import app.lifecycle.util.MainThreadExecutor;

import java.lang.ref.WeakReference;

/**
 * AppLovin ad display listener shared by the banner (0), interstitial (1) and rewarded (any other type) adapters.
 * Gets called when the ad is displayed and when it is hidden.
 */
public final class DisplayListener implements AppLovinAdDisplayListener {

    public final int adType;
    public final WeakReference adOwner;

    public DisplayListener(int adType, WeakReference adOwner) {
        this.adType = adType;
        this.adOwner = adOwner;
    }

    @Override // com.applovin.sdk.AppLovinAdDisplayListener
    public final void adDisplayed(AppLovinAd appLovinAd) {
    	// A mismatch between adType and the adapter class in adOwner throws ClassCastException at
    	// the cast; values other than 0 and 1 select the rewarded branch.
    	switch (adType) {
    	case 0:
        AppLovinBannerAdapter appLovinBannerAdapter = (AppLovinBannerAdapter) adOwner.get();
        if (appLovinBannerAdapter != null) {
            // A banner display only logs, and no callback is fired.
            appLovinBannerAdapter.log("adDisplayed() - Invoked");
        }
        break;
    	case 1:
    	AppLovinInterstitialAdapter appLovinInterstitialAdapter = (AppLovinInterstitialAdapter) adOwner.get();
        if (appLovinInterstitialAdapter != null) {
            appLovinInterstitialAdapter.log("adDisplayed() - Invoked");
            AdLoadListener2 adLoadListener = appLovinInterstitialAdapter.getListener();
            if (adLoadListener != null) {
                FullscreenAdWrapper wrapper = ((FullscreenEventListener) adLoadListener).ad;
                // The flag is set before invokeAdShownCallback so that call already sees it.
                wrapper.showFailed = true;
                wrapper.invokeAdShownCallback();
            }
            // The adapter instance is the lock, so this clear is serialized with any other block
            // synchronized on the same adapter; it runs even when the listener is null.
            synchronized (appLovinInterstitialAdapter) {
                appLovinInterstitialAdapter.loadedAd = null;
            }
        }
        break;
    	default:
        AppLovinRewardedAdapter rewardedAdapter = (AppLovinRewardedAdapter) adOwner.get();
        if (rewardedAdapter != null) {
            rewardedAdapter.logMessage("adDisplayed() - Invoked");
            AdLoadCallback2 adapterCallbacks = rewardedAdapter.getListener();
            if (adapterCallbacks != null) {
            	InterstitialAd2 rewardedAdWrapper = ((AdapterCallbacks) adapterCallbacks).ad;
                // The flag is set before invokeAdShownCallback so that call already sees it.
                rewardedAdWrapper.dismissed = true;
                rewardedAdWrapper.invokeAdShownCallback();
            }
        }
        break;
    	}
    }


    @Override // com.applovin.sdk.AppLovinAdDisplayListener
    public final void adHidden(AppLovinAd appLovinAd) {
    	switch (adType) {
    	case 0:
        AppLovinBannerAdapter appLovinBannerAdapter = (AppLovinBannerAdapter) adOwner.get();
        if (appLovinBannerAdapter != null) {
            appLovinBannerAdapter.log("adHidden() - Invoked");
            AdLoadCallback adLoadCallback = appLovinBannerAdapter.getListener();
            if (adLoadCallback != null) {
            	((BannerEventListener) adLoadCallback).ad.invokeAdDismissed(true);
            }
        }
        break;
    	case 1:
	    	AppLovinInterstitialAdapter appLovinInterstitialAdapter = (AppLovinInterstitialAdapter) adOwner.get();
	        if (appLovinInterstitialAdapter != null) {
	            appLovinInterstitialAdapter.log("adHidden() - Invoked");
	            // loadedAd is cleared before the dismissal callback runs, so code reached from
	            // that callback that reads loadedAd finds null.
	            synchronized (appLovinInterstitialAdapter) {
	                appLovinInterstitialAdapter.loadedAd = null;
	            }
	            AdLoadListener2 adLoadListener = appLovinInterstitialAdapter.getListener();
	            if (adLoadListener != null) {
	            	FullscreenEventListener adLoadListener2 = (FullscreenEventListener) adLoadListener;
	            	FullscreenAdWrapper adWrapper = adLoadListener2.ad;
	            	adWrapper.invokeAdDismissed(true);
	            }
	        }
        break;
    	default:
        AppLovinRewardedAdapter rewardedAdapter = (AppLovinRewardedAdapter) adOwner.get();
        if (rewardedAdapter != null) {
            rewardedAdapter.logMessage("adHidden() - Invoked");
            // Both flags must be true, and videoCompleted is the value
            // VideoPlaybackListener.videoPlaybackEnded last stored; for example, a video that
            // ended with videoCompleted false skips the posted task, but the dismissal below still
            // fires.
            if (rewardedAdapter.rewardGranted && rewardedAdapter.videoCompleted) {
                AdLoadCallback2 adapterCallbacks = rewardedAdapter.getListener();
                if (adapterCallbacks != null) {
                    BaseAdAdapter baseAdAdapter = ((AdapterCallbacks) adapterCallbacks).ad;
                    baseAdAdapter.getClass();
                    // The task is queued on the wrapper's main-thread executor rather than run
                    // here, so it executes on that thread instead of the calling one.
                    ads.executors2.TaggedRunnable taggedRunnable = new ads.executors2.TaggedRunnable(baseAdAdapter, 14);
                    ((MainThreadExecutor) baseAdAdapter.mainThreadExecutor).post(taggedRunnable);
                }
            }
            // The listener is fetched again, and the dismissal fires whether or not the flag check
            // above held.
            AdLoadCallback2 adapterCallbacks = rewardedAdapter.getListener();
            if (adapterCallbacks != null) {
            	InterstitialAd2 rewardedAdWrapper = ((AdapterCallbacks) adapterCallbacks).ad;
            	rewardedAdWrapper.invokeAdDismissed(true);
            }
        }
        break;
    	}
    }
}
