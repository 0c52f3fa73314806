// Stand-in for BidMachine SDK types (the SDK isn't served): only the members that the project calls.
package io.bidmachine

import ads.error.AdError

/** Receives the outcome of an ad process. */
interface AdProcessCallback {
    fun processShowFail(error: AdError)
    fun processShowFail(error: sdkerrors.SdkError) = processShowFail(error.toAdError())
    fun processClickVerified(details: Any?) {}
    /** A viewability event of the ad's view; [failure] when the tracker failed. */
    fun onVisibilityTrackerViewabilityEvent(event: viewability.ViewabilityEvent?, failure: failures.TrackingFailure?) {}
}

/** An ad format, as the SDK keys its caches. */
enum class AdsFormat {
    Banner, Banner_320x50, Banner_300x250, Banner_728x90,
    Interstitial, InterstitialStatic, InterstitialVideo,
    Rewarded, RewardedStatic, RewardedVideo,
}

/** Events that the SDK tracks for a waterfall. */
enum class TrackEventType { AdUnitLoadFinish, AdUnitLoss }
