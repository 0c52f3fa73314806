package app.iap

import android.app.Activity
import android.view.ViewGroup

/** The app's ads as its screens drive them (the MREC calls of the ads3 session). */
interface ViewState {
    /** Answers [IapOfferUnavailable] when an MREC loaded and [IapOfferNone] when none did. */
    suspend fun loadMrec(activity: Activity): IapOfferState

    fun showMrec(activity: Activity, container: ViewGroup, listener: AdRequestListener)

    fun closeMrec()
}
