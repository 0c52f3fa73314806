// Stand-in for the Moloco SDK's ad and show-listener types (the SDK isn't served): only the members that the project uses.
package com.moloco.sdk.publisher

class MolocoAd

class MolocoAdError(val errorType: ErrorType, val description: String, val networkName: String = "Moloco") {
    enum class ErrorType {
        SDK_INIT_ERROR, SDK_PERSISTENT_HTTP_REQUEST_FAILED_TO_INIT, AD_LOAD_FAILED_SDK_NOT_INIT, SDK_INVALID_CONFIGURATION,
        AD_BID_PARSE_ERROR, AD_LOAD_TIMEOUT_ERROR, AD_LOAD_BID_FAILED, AD_LOAD_FAILED, UNKNOWN, AD_LOAD_LIMIT_REACHED,
        AD_LOAD_WEBVIEW_FAILED, AD_SHOW_ERROR, AD_SHOW_ERROR_NOT_LOADED, AD_SHOW_ERROR_ALREADY_DISPLAYING,
        AD_SIGNAL_COLLECTION_FAILED;

        val errorCode: Int get() = ordinal
        val description: String get() = name
    }

    enum class AdCreateError {
        SDK_INIT_FAILED, SDK_INIT_WAS_NOT_COMPLETED, UNABLE_TO_CREATE_AD;

        val errorCode: Int get() = ordinal
        val description: String get() = name
    }
}

interface AdShowListener {
    fun onAdShowSuccess(molocoAd: MolocoAd)
    fun onAdShowFailed(molocoAdError: MolocoAdError)
    fun onAdHidden(molocoAd: MolocoAd)
    fun onAdClicked(molocoAd: MolocoAd)
}

interface InterstitialAdShowListener : AdShowListener

interface BannerAdShowListener : AdShowListener

interface RewardedInterstitialAdShowListener : AdShowListener {
    fun onRewardedVideoStarted(molocoAd: MolocoAd)
    fun onRewardedVideoCompleted(molocoAd: MolocoAd)
    fun onUserRewarded(molocoAd: MolocoAd)
}

/** An ad that loads from a bid response. */
interface AdLoad {
    interface Listener {
        fun onAdLoadSuccess(molocoAd: MolocoAd)
        fun onAdLoadFailed(molocoAdError: MolocoAdError)
    }
}
