package ads.model

import reporting.LoadFailureReason

/** Receives a banner ad's events; the banner's forwarder and its static show listener take this type. */
interface AdEventListener {
    fun onAdLoaded(adInfo: AdInfo)

    // Shown.
    fun onImpression(adInfo: AdInfo)

    fun onClicked(adInfo: AdInfo)

    // Revenue recorded for a shown ad.
    fun onRecorded(adInfo: AdInfo)

    fun onShowFailed(adInfo: AdInfo?, error: AdShowError?)

    fun onLoadFailed(error: LoadFailureReason?)

    /** Told the new size when a banner adopts its measured width; none unless the listener follows sizes. */
    val positionUpdateCallback: PositionUpdateCallback? get() = null
}

fun interface PositionUpdateCallback {
    fun onSizeChanged(size: BannerSize)
}
