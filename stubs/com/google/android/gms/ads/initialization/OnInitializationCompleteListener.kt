// Stand-in for the Google Mobile Ads SDK's init listener and status (the SDK isn't in the build).
package com.google.android.gms.ads.initialization

/** The adapters' start-up states; nothing reads them here. */
interface InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
