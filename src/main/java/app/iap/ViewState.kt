package app.iap

import android.app.Activity
import android.view.ViewGroup
import adsapi.O7AdsShowCallback

/** The app's ads as its screens drive them (the MREC calls of the ads3 session); the inventory (adsapi.O7Ads) is one. */
interface ViewState {
    /** Answers [IapOfferUnavailable] when an MREC loaded and [IapOfferNone] when none did. */
    suspend fun loadMrec(activity: Activity): IapOfferState

    fun showMrec(activity: Activity, container: ViewGroup, listener: O7AdsShowCallback)

    fun closeMrec()
}
