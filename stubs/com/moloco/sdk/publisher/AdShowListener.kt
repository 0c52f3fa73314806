// Stand-in for the Moloco SDK's ad and show-listener types (the SDK isn't served): only the members that the project uses.
package com.moloco.sdk.publisher

class MolocoAd

class MolocoAdError(val errorType: ErrorType, val description: String) {
    enum class ErrorType {
        SDK_INIT_ERROR, SDK_PERSISTENT_HTTP_REQUEST_FAILED_TO_INIT, AD_LOAD_FAILED_SDK_NOT_INIT, SDK_INVALID_CONFIGURATION,
        AD_BID_PARSE_ERROR, AD_LOAD_TIMEOUT_ERROR, AD_LOAD_BID_FAILED, AD_LOAD_FAILED, UNKNOWN
    }

    enum class AdCreateError { SDK_INIT_FAILED, SDK_INIT_WAS_NOT_COMPLETED, UNABLE_TO_CREATE_AD }
}

interface AdShowListener {
    fun onAdShowSuccess(molocoAd: MolocoAd)
    fun onAdShowFailed(molocoAdError: MolocoAdError)
    fun onAdHidden(molocoAd: MolocoAd)
    fun onAdClicked(molocoAd: MolocoAd)
}

interface InterstitialAdShowListener : AdShowListener
