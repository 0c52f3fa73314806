/*
 * Runs one deferred callback selected by kind. Kind 0 reports an ad dismissal. Kinds 1 through 8
 * forward target, argument and flag to methods of other classes. Any other kind places an ad into
 * its container and announces the display. The three constructors take the same four values in
 * different orders and all feed the primary one. The dismissal and display kinds read the ad's
 * AdSelectionMetrics for timings and report through the analytics service before notifying the
 * loader or listener.
 */
package app.ads.dispatch2

import ad.reporting.NavidadAdReporter
import ads.AppServices
import ads.container.AdCallbacks
import ads.container.AdContainer
import garderex.AdSelectionMetrics
import adtypes.AdType2
import adview.AdFrameLayout
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import app.analytics.event.NavidadAdShowEvent
import app.dispatch6.LayoutParams
import app.iap.AdRequestListener
import com.applovin.impl.i0_2
import com.applovin.impl.x2_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRequestListener
import com.applovin.mediation.MaxAdRevenueListener
import com.inmobi.media.Ei_2
import com.inmobi.media.Fi_2
import com.inmobi.media.Yi_2
import com.ironsource.Da_2
import com.ironsource.sdk.controller.v_2
import com.ixtenix.inventory.navidad.core.events.types.AdDismissed
import com.unity3d.mediation.LevelPlayAdInfo
import net.pubnative.lite.sdk.mraid.MRAIDView
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId
import java.util.HashMap

/**
 * For kind 0, flag requests cleanUp after the dismissal. For the display kind, it requests
 * prepareAd before placement. Kinds 1 to 8 pass it through unchanged.
 */
class CallbackTask(val target: Any?, val argument: Any?, val flag: Boolean, val kind: Int) : Runnable {

    constructor(target: Any?, flag: Boolean, argument: Any?, kind: Int) : this(target, argument, flag, kind)

    constructor(flag: Boolean, target: Any?, argument: Any?, kind: Int) : this(target, argument, flag, kind)

    override fun run() {
        when (kind) {
            0 -> {
                val adContent = target as AdView2
                val valvaBexGenerator = adContent.reporter as NavidadAdReporter
                // requestReported limits the dismissal report to once per reporter, but the
                // cleanUp below still runs on every call with flag set.
                if (!valvaBexGenerator.requestReported) {
                    valvaBexGenerator.requestReported = true
                    if (valvaBexGenerator.loader != null) {
                        val metrics: AdSelectionMetrics = adContent.selectionMetrics
                        // MREC dismissals send no analytics event, yet the loader is still
                        // notified.
                        val isMrec = metrics.adUnit.type == AdType2.MREC
                        val closedByUser = argument as Boolean?
                        if (!isMrec) {
                            // showTime is the time on screen, and loadTime subtracts
                            // metrics.counter from it. Dismissed at 9000, shown at 4000 and a
                            // counter of 1200 give 5000 and 3800.
                            val showTime = metrics.dismissTime() - metrics.showTime()
                            val tracker = valvaBexGenerator.context.analyticsService
                            val adUnitId = metrics.adUnitId()
                            val format = metrics.format
                            val loadTime = showTime - metrics.counter
                            val fillTime = showTime
                            val adUnit = metrics.adUnit
                            val adProviderId = adContent.adProviderId
                            val requestId = metrics.requestId
                            val metricsId = metrics.id
                            tracker.trackEvent(AdDismissed(adUnit, adProviderId, adUnitId, format, requestId,
                                    metricsId, loadTime, fillTime, closedByUser))
                        }

                        // A null closedByUser reaches the loader as false.
                        valvaBexGenerator.loader!!.onAdDismissed(adContent, closedByUser == true)
                    }
                }

                if (flag) {
                    adContent.cleanUp()
                }
            }
            // Kinds 1 to 8 only cast target and argument to the types each callee takes, then
            // forward them with flag in the parameter order that callee expects.
            1 -> Ei_2.a(target as Fi_2?, argument as Yi_2?, flag)
            2 -> i0_2.a(target as i0_2?, flag, argument as Runnable?)
            3 -> x2_2.r(flag, target as MaxAdRevenueListener?, argument as MaxAd?)
            4 -> x2_2.l(flag, target as MaxAdRequestListener?, argument as String?)
            5 -> Da_2.m(flag, target as LevelPlayAdInfo?, argument as Da_2?)
            6 -> v_2.s_2.c(target as v_2.s_2?, flag, argument as String?)
            7 -> MRAIDView.m(target as MRAIDView?, flag, argument as String?)
            8 -> HyBidAdvertisingId.a(target as HyBidAdvertisingId.Listener?, argument as String?, flag)
            else -> {
                val container = target as AdContainer
                val holder = container.viewHolder
                // A null app container sends the show into the failure branch at the end of run.
                val layout = holder.appContainer as ViewGroup?
                val services = container.appServices as AppServices
                val callbacks = argument as AdCallbacks?
                val analyticsService = services.analyticsService
                if (layout != null) {
                    if (flag) {
                        // prepareAd runs before any view setup, and only when flag is set.
                        container.prepareAd(callbacks)
                    }
                    val adUnit = container.adUnit

                    // leaving this block early skips the container setup but still notifies the listener
                    run setup@{
                        // setup new container
                        if (callbacks != null) {
                            val view = holder.getProviderAdView(callbacks, container) ?: return@setup
                            val viewParent = view.parent
                            // An Android view can have only one parent, and adding one that is
                            // still attached throws. So the provider view is detached from any old
                            // parent first.
                            if (viewParent is ViewManager) {
                                viewParent.removeView(view)
                            }
                            val frameLayout = holder.adContainerView as AdFrameLayout
                            val previousAd = frameLayout.currentAd
                            // The previously shown ad is cleaned up unless it is the same
                            // callbacks object being shown again.
                            if (previousAd != null && previousAd !== callbacks) {
                                (previousAd as AdView2).cleanUp()
                            }
                            frameLayout.adFrame.removeAllViews()
                            frameLayout.adFrame.addView(view)
                            frameLayout.configureAd(callbacks, frameLayout.adFrame)
                            frameLayout.configureAdLabel(callbacks, frameLayout.topLabel)
                            frameLayout.configureAdLabel(callbacks, frameLayout.bottomLabel)
                            // Recording the ad lets the next placement compare against it and
                            // clean it up, and lets the reconfiguration below reuse it.
                            frameLayout.currentAd = callbacks
                        }
                        // setup base container
                        val mainContainer: View = holder.adContainerView as AdFrameLayout
                        // The ad frame is moved into the app container only when it currently sits
                        // elsewhere.
                        if (holder.appContainer as ViewGroup != mainContainer.parent) {
                            val mainViewParent = mainContainer.parent
                            if (mainViewParent is ViewManager) {
                                mainViewParent.removeView(mainContainer)
                            }
                            (holder.appContainer as ViewGroup).addView(mainContainer)
                        }

                        // show the label that fits the app container's layout params
                        if ((holder.appContainer as ViewGroup).parent != null &&
                            (holder.appContainer as ViewGroup).parent is ViewGroup
                        ) {
                            val parent = (holder.appContainer as ViewGroup).parent as ViewGroup
                            val labelContainer = holder.adContainerView as AdFrameLayout
                            val params = parent.layoutParams as? LayoutParams
                            // Anchor 0 shows the bottom label. Any other anchor, or parent params
                            // of another type, shows the top label.
                            if (params != null && params.anchor == 0) {
                                labelContainer.topLabel.visibility = View.GONE
                                labelContainer.bottomLabel.visibility = View.VISIBLE
                            } else {
                                labelContainer.bottomLabel.visibility = View.GONE
                                labelContainer.topLabel.visibility = View.VISIBLE
                            }
                        }

                        // if visibility previously was GONE then track show event
                        if (mainContainer.visibility == View.GONE) {
                            analyticsService.trackEvent(NavidadAdShowEvent(adUnit, 3))
                        }

                        val frame = holder.adContainerView as AdFrameLayout
                        frame.visibility = View.VISIBLE
                        val currentAd = frame.currentAd
                        // The current ad is reconfigured even when no callbacks were passed, so
                        // the ad already in the frame is refreshed.
                        if (currentAd != null) {
                            frame.configureAd(currentAd, frame.adFrame)
                            frame.configureAdLabel(currentAd, frame.topLabel)
                            frame.configureAdLabel(currentAd, frame.bottomLabel)
                        }
                        // invalidate requests a redraw after the view changes above.
                        frame.invalidate()
                    }

                    val adCallback = container.listener as AdRequestListener?
                    if (adCallback != null && callbacks != null) {
                        // The listener receives the provider id taken from callbacks and an empty
                        // extras map.
                        adCallback.onAdDisplayed(adUnit, (callbacks as AdView2).adProviderId, HashMap<String, String>())
                    }
                } else {
                    val adContent = callbacks as AdView2
                    val adProviderId = adContent.adProviderId
                    val metrics: AdSelectionMetrics = adContent.selectionMetrics
                    val adUnit = metrics.adUnit
                    val adUnitId = metrics.adUnitId()
                    val format = metrics.format
                    // The fill-to-show time is reported along with the reason "app container
                    // invalid". The container is then told the show failed, with the same reason.
                    val showTime = metrics.showTime() - metrics.fillTime()
                    val requestId = metrics.requestId
                    val metricsId = metrics.id
                    analyticsService.trackEvent(NavidadAdShowEvent(adUnit, adProviderId, adUnitId, "other", requestId, metricsId, format, showTime,
                            "app container invalid"
                    ))
                    container.onShowFailed(callbacks, "app container invalid")
                }
            }
        }
    }
}
