/*
 * Base for full-screen ad adapters that fixes the order of every show call: the main-thread check,
 * then flushing pending callbacks with the given callback, then the subclass's onShow.
 */
package app.ads.fullscreen

import adcall.ShowCallbackBridge
import android.app.Activity
import ads2.AdConfig2
import ads2.BaseAdAdapter
import ads2.ShowCapableAdapter
import app.lifecycle.util.MainThreadExecutor
import app.sdk.init.AppServices
import app.telemetry.AdAdapterCallbackDispatcher

internal abstract class BaseFullScreenAd(
    creationContext: AdConfig2,
    appServices: AppServices,
    adAdapterCallbackDispatcher: AdAdapterCallbackDispatcher
) : BaseAdAdapter(
    creationContext,
    appServices,
    adAdapterCallbackDispatcher
), ShowCapableAdapter {

    /**
     * Being final, subclasses cannot skip the check or the flush; they supply onShow instead.
     */
    final override fun show(activity: Activity, callback: ShowCallbackBridge?) {
        (mainThreadExecutor as MainThreadExecutor).checkMainThread()
        flushPendingCallbacks(callback)
        onShow(activity)
    }

    abstract fun onShow(activity: Activity)

}
