/*
 * Relays AppLovin video start and end events to the owning adapter through a weak reference. Both
 * branches log, and the rewarded branch also records whether the video completed, which
 * DisplayListener.adHidden checks before posting its task.
 */
package app.ads6;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.lang.ref.WeakReference;

/**
 * AppLovin video playback listener shared by the interstitial (0) and rewarded (any other type) adapters.
 * Gets called when a video begins and finishes playing.
 */
public final class VideoPlaybackListener implements AppLovinAdVideoPlaybackListener {

    public final int adType;
    public final WeakReference adOwner;

    public VideoPlaybackListener(int adType, WeakReference adOwner) {
    	this.adType = adType;
        this.adOwner = adOwner;
    }

    @Override // com.applovin.sdk.AppLovinAdVideoPlaybackListener
    public final void videoPlaybackBegan(AppLovinAd appLovinAd) {
    	// Here 0 means interstitial, unlike ClickListener and DisplayListener, where 0 is banner
    	// and 1 is interstitial; passing 1 here takes the default branch, and the cast throws
    	// ClassCastException if an interstitial adapter is held.
    	switch (adType) {
    	case 0:
        AppLovinInterstitialAdapter interstitialAdapter = (AppLovinInterstitialAdapter) adOwner.get();
        if (interstitialAdapter != null) {
            interstitialAdapter.log("videoPlaybackBegan() - Invoked");
        }
        break;
    	default:
        AppLovinRewardedAdapter rewardedAdapter = (AppLovinRewardedAdapter) adOwner.get();
        if (rewardedAdapter != null) {
            rewardedAdapter.logMessage("videoPlaybackBegan() - Invoked");
        }
        break;
    	}
    }

    @Override // com.applovin.sdk.AppLovinAdVideoPlaybackListener
    public final void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean videoCompleted) {
    	switch (adType) {
    	case 0:
        AppLovinInterstitialAdapter interstitialAdapter = (AppLovinInterstitialAdapter) adOwner.get();
        if (interstitialAdapter != null) {
            interstitialAdapter.log("videoPlaybackEnded() - Invoked");
        }
        break;
    	default:
        AppLovinRewardedAdapter rewardedAdapter = (AppLovinRewardedAdapter) adOwner.get();
        if (rewardedAdapter != null) {
            rewardedAdapter.logMessage("videoPlaybackEnded() - Invoked");
            // This is overwritten at every playback end, and percentViewed is not stored.
            rewardedAdapter.videoCompleted = videoCompleted;
        }
        break;
    	}
    }
}
