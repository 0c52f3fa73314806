/*
 * Runs deferred work chosen by an integer tag: tag 6 drops the keep-screen-on flag of a video
 * player window, tag 14 records a rewarded completion for an ad adapter, and tag 26 hands the
 * target to xi_2.a. The run method is the only entry point, and it keeps no state between runs
 * beyond what the targets hold.
 */
package ads.executors2

import ads2.BaseAdAdapter as AdAdapterHandler
import android.view.WindowManager
import adcall.ShowCallbackBridge as AdCallbacks
import com.elvelin.sirius.api.AdParams as AdProviderInfo
import com.inmobi.media.xi_2
import ads.report.ErrorReporter
import io.bidmachine.nativead.view.VideoPlayerActivity
import app.telemetry.lifecycle.EventSink as AdEventDispatcher
import app.logging2.Logger2 as Logger
import app.telemetry.LifecycleTelemetry as RewardedAdHandler
import app.telemetry.AdLifecycleEvents.adapterLifecycleEvent
import ads.format.AdClock.timestamp

// Runs one of several deferred actions on [target]; [tag] selects which one.
class TaggedRunnable(@JvmField val target: Any, @JvmField val tag: Int) : Runnable {

    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun run() {
        // Tags 6, 14 and 26 pick a branch and any other value does nothing. A target whose type
        // does not match its tag fails the cast with ClassCastException.
        when (tag) {
            6 -> {
                val activity = target as VideoPlayerActivity
                try {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } catch (ex: Exception) {
                    ErrorReporter.report(ex)
                }
            }
            14 -> {
                val adAdapterHandler = target as AdAdapterHandler
                val adHandler = adAdapterHandler.callbackDispatcher as RewardedAdHandler
                Logger.instance().log("AdAdapter = " + adAdapterHandler.adAdapterId)
                if (adHandler.rewarded) {
                    Logger.instance().log("Ad already completed, ignore others.")
                } else {
                    // The flag is set before any tracking, so a later run for the same handler
                    // takes the branch above, and the reward event and adCompleted are sent at
                    // most once.
                    adHandler.rewarded = true
                    val adAdapter = adAdapterHandler.response
                    val adListener = adHandler.appServices.lifecycleTelemetry
                    // A null response leaves duration null in the event.
                    val duration = adAdapter?.let {
                        // An existing completedAt is reused, and otherwise the current timestamp
                        // is stored on the response. For example, shownAt 1000 with completedAt 0
                        // and a timestamp of 31000 gives a duration of 30000.
                        val completedAt = if (it.completedAt != 0L) it.completedAt else timestamp().also { ts ->
                            it.completedAt = ts
                        }
                        completedAt - it.shownAt
                    }
                    val args = adapterLifecycleEvent("adp-reward-earned", adAdapterHandler, duration)
                    (adListener as AdEventDispatcher).track(args)
                    // With no show callback set, only the telemetry event is sent.
                    adHandler.adAdapterShowCallback?.run {
                        AdCallbacks.log(adAdapterHandler, "adCompleted (rewarded)")
                        val adInfo = adAdapterHandler.createAdInfo()
                        val providerInfo = AdProviderInfo.fromAdapter(adAdapterHandler)
                        adSink.onAdCompleted(adInfo, providerInfo)
                    }
                }
            }
            26 -> {
                xi_2.a(target as xi_2)
            }
        }
    }
}
