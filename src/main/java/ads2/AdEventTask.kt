/*
 * Runs one ad-lifecycle step for an adapter, chosen by an integer type: 0 records the first show,
 * 1 cleans the adapter up, 2 reports a click, and any other value fires the shown callback. Every
 * branch except cleanup casts the adapter's showHandler to AdShowCoordinator and reads flags kept
 * on it (adShown, shownCallbackFired, showCallback, pendingShownAdapter), so a later task sees
 * what an earlier one set. Telemetry goes to the coordinator's event sink, and timings come from
 * the adapter's clock. When no show callback is attached yet, the shown step stores the adapter on
 * the coordinator instead of dispatching it.
 */
package ads2

import adcall.ShowCallbackBridge
import ads.format.timestamp
import adshow.AdShowCoordinator
import adshow.LifecycleTelemetry
import app.logging2.Logger2
import bannerads.BannerAdAdapter
import ads.model.AdInfo
import nativeads.NativeAdAdapter

/**
 * Dispatches an ad adapter's show, click and shown callbacks, selected by [type].
 */
internal class AdEventTask(private val adAdapter: BaseAdAdapter, private val type: Int) :
    Runnable {
    override fun run() {
        when (type) {
            // Ad show
            0 -> {
                // The cast throws if showHandler is any other type, so this branch needs an
                // adapter whose show handler is an AdShowCoordinator.
                val coordinator = adAdapter.showHandler as AdShowCoordinator
                Logger2.get().log("AdAdapter = " + adAdapter.name)
                if (coordinator.adShown) {
                    Logger2.get().log("Ad already shown, ignore others.")
                } else {
                    // The flag is set before the callback check, so only the first show task on
                    // this coordinator can send adp-ad-show. A show that arrives with no callback
                    // attached is never reported by a later task.
                    coordinator.adShown = true
                    if (coordinator.showCallback != null) {
                        val clock = adAdapter.clock
                        if (clock != null) {
                            val eventSink = coordinator.services.eventSink
                            // Elapsed time is the shown time minus the request start; for example,
                            // a request at 1000 ms and a show at 1800 ms give 800.
                            val event = LifecycleTelemetry.adapterLifecycleEvent(
                                "adp-ad-show",
                                adAdapter,
                                clock.shownAtMillis() - LifecycleTelemetry.requestStartMillis(clock),
                                isImpression = true
                            )
                            eventSink.send(event)
                        }
                    } else {
                        Logger2.get().log("adAdapterShowCallback = null")
                    }
                }
            }
            // Cleanup does not touch the coordinator or any of its flags.
            1 -> adAdapter.cleanupAdapter()
            // Ad clicked
            2 -> {
                val coordinator = adAdapter.showHandler as AdShowCoordinator
                Logger2.get().log("AdAdapter = " + adAdapter.name)
                if (coordinator.showCallback != null) {
                    val clock = adAdapter.clock
                    val eventSink = coordinator.services.eventSink
                    // Elapsed stays null when the adapter has no clock, but the click event is
                    // still sent.
                    var elapsed: Long? = null
                    if (clock != null) {
                        // The click time is recorded once and reused for later clicks.
                        val clickedAt = if (clock.clickedAt != 0L) {
                            clock.clickedAt
                        } else {
                            timestamp().also { clock.clickedAt = it }
                        }
                        // Measured from the shown time: if the ad is shown at 5000 and first
                        // clicked at 5300, elapsed is 300. A second click at 6000 still reports
                        // 300.
                        elapsed = clickedAt - clock.shownAtMillis()
                    }
                    val event = LifecycleTelemetry.adapterLifecycleEvent("adp-ad-clicked", adAdapter, elapsed)
                    eventSink.send(event)
                    val callback = coordinator.showCallback
                    if (callback != null) {
                        ShowCallbackBridge.log(adAdapter, "adClicked")
                        val adUnit = adAdapter.adUnit()
                        val adInfo = AdInfo.from(adAdapter)
                        callback.listener.onAdClicked(adUnit, adInfo)
                    }
                } else {
                    Logger2.get().log("adAdapterShowCallback = null")
                }
            }
            // Ad shown callback
            else -> {
                val coordinator = adAdapter.showHandler as AdShowCoordinator
                Logger2.get().log("AdAdapter = " + adAdapter.name)
                // Repeat shown callbacks are forwarded, marked isShownAgain, only for banner and
                // native adapters. For other adapters, or with no callback, they are logged and
                // dropped.
                if (coordinator.shownCallbackFired) {
                    val callback = coordinator.showCallback
                    if (callback != null && (adAdapter is BannerAdAdapter || adAdapter is NativeAdAdapter)) {
                        val eventSink = coordinator.services.eventSink
                        val event = LifecycleTelemetry.adapterLifecycleEvent("adp-ad-shown-callback", adAdapter)
                        eventSink.send(event)
                        ShowCallbackBridge.log(adAdapter, "adShownAgain")
                        val adUnit = adAdapter.adUnit()
                        val adInfo = AdInfo.from(adAdapter).copy(isShownAgain = true)
                        callback.listener.onAdShown(adUnit, adInfo)
                    } else {
                        Logger2.get().log("Ad already shown for callback, ignore others.")
                    }
                } else {
                    // Marked as fired before dispatching or buffering, so any later task takes the
                    // repeat path above.
                    coordinator.shownCallbackFired = true
                    if (coordinator.showCallback != null) {
                        coordinator.dispatchAdShown(adAdapter)
                    } else {
                        Logger2.get().log("adAdapterShowCallback = null; buffering ad-shown-callback")
                        // Only the adapter is stored on the coordinator; this task does not
                        // dispatch it.
                        coordinator.pendingShownAdapter = adAdapter
                    }
                }
            }
        }
    }
}
