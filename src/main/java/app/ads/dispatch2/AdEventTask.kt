/*
 * Runs one ad lifecycle notification as a Runnable, chosen by type: 0 reports the ad-shown
 * callback, 1 reports the ad as shown, 2 finishes the show, and any other value reports a click.
 * Each branch reads the adapter's NavidadAdReporter. Its flags (hasPendingLoad, hasPendingShow,
 * requestFilteredSent, clickTracked) keep each event to one report per reporter. When the reporter
 * has no loader, a branch only sets its flag. Timings come from the adapter's AdSelectionMetrics.
 * After reporting, branches 0 and 1 may start a new adapter load through AdAdapterConfigs.
 */
package app.ads.dispatch2

import ad.reporting.NavidadAdReporter
import garderex.AdSelectionMetrics
import adtypes.AdType2
import app.analytics.event.AdAdapterConfigs
import app.analytics.event.NavidadAdShowEvent
import app.collections.Performance
import app.support3.JsonSerializer
import com.ixtenix.inventory.navidad.core.events.types.AdClicked
import com.ixtenix.inventory.navidad.core.events.types.AdShown
import com.ixtenix.inventory.navidad.core.events.types.AdShownCallback
import performance.PerformanceComponent

/**
 * type selects the branch in run; adAdapter supplies the reporter, the metrics and the provider id
 * to every branch.
 */
class AdEventTask(
    val adAdapter: AdView2,
    val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val valvaBexGenerator = adAdapter.reporter as NavidadAdReporter
                val allowSendNetworkName = adAdapter.sendNetworkName
                // The flag is set before the loader check, so any later type-0 task for this
                // reporter is ignored even if this one reported nothing.
                if (!valvaBexGenerator.hasPendingLoad) {
                    valvaBexGenerator.hasPendingLoad = true
                    if (valvaBexGenerator.loader != null) {
                        val metrics: AdSelectionMetrics = adAdapter.selectionMetrics
                        val context = valvaBexGenerator.context
                        val realtimeAnalyticsTracker = context.analyticsService
                        val au = metrics.adUnit
                        val adUnitId = metrics.adUnitId()
                        val format = metrics.format
                        // Time from fill to show: a fill at 200 ms and a show at 1500 ms gives
                        // 1300.
                        val fillTime = metrics.showTime() - metrics.fillTime()
                        // The network name is sent only when the adapter allows it; otherwise the
                        // event carries null.
                        val networkName = if (allowSendNetworkName) metrics.networkName else null
                        val adProviderId = adAdapter.adProviderId
                        val requestId = metrics.requestId
                        val jsonSerializer = JsonSerializer.instance()
                        val callbackJson = jsonSerializer.encode(
                            AdShownCallback.JsonData::class.java,
                            AdShownCallback.JsonData(requestId, metrics.id))
                        // True only for banner, MREC and native units; it is passed as the event's
                        // last argument.
                        val checkAdType = au.type.isAnyOf(AdType2.BANNER, AdType2.MREC, AdType2.NATIVE)
                        realtimeAnalyticsTracker.trackEvent(
                            NavidadAdShowEvent(
                                "ad-shown-callback",
                                "navidad",
                                au.id,
                                adProviderId,
                                adUnitId,
                                format,
                                networkName,
                                callbackJson,
                                fillTime,
                                checkAdType
                            )
                        )
                        // This branch starts a reload only for unit types outside adFormats, while
                        // branch 1 reloads only types inside it. So a unit type is never reloaded
                        // from both branches.
                        if (!AdAdapterConfigs.adFormats.contains(
                                metrics.adUnit.type
                            )
                        ) {
                            AdAdapterConfigs.launchAdapterLoad(context, adAdapter)
                        }
                    }
                }
            }
            1 -> {
                val valvaBexGenerator = adAdapter.reporter as NavidadAdReporter
                val allowSendNetworkName = adAdapter.sendNetworkName
                // This guards the shown event so it fires once per reporter. The flag is set even
                // when no loader is attached.
                if (!valvaBexGenerator.hasPendingShow) {
                    valvaBexGenerator.hasPendingShow = true
                    if (valvaBexGenerator.loader != null) {
                        // The selection metrics are stored on the reporter as bidRequest, and the
                        // code below reads them back from there.
                        valvaBexGenerator.bidRequest = adAdapter.selectionMetrics
                        val context = valvaBexGenerator.context
                        // Only interstitial and rewarded units register the reporter as a listener
                        // of the PerformanceComponent.
                        if (valvaBexGenerator.bidRequest!!.adUnit.type == AdType2.INTERSTITIAL ||
                            valvaBexGenerator.bidRequest!!.adUnit.type == AdType2.REWARDED
                        ) {
                            (Performance.instance() as PerformanceComponent).listeners().add(valvaBexGenerator)
                        }
                        val realtimeAnalyticsTracker = context.analyticsService
                        val m = valvaBexGenerator.bidRequest!!
                        val adUnit = m.adUnit
                        val adUnitId = m.adUnitId()
                        val format = m.format
                        val requestId = m.requestId
                        val loadTime = m.showTime() - m.fillTime()
                        val networkName = if (allowSendNetworkName) m.networkName else null
                        val extras = m.extras
                        // The creative and campaign IDs are null when extras is null or lacks the
                        // key.
                        val creativeId =
                            if (extras != null) extras["creativeId"] as String? else null
                        val campaignId =
                            if (extras != null) extras["campaignId"] as String? else null
                        val adProviderId = adAdapter.adProviderId
                        realtimeAnalyticsTracker.trackEvent(
                            AdShown(
                                adUnit,
                                adProviderId,
                                adUnitId,
                                format,
                                requestId,
                                m.id,
                                loadTime,
                                networkName,
                                creativeId,
                                campaignId
                            )
                        )
                        // The loader is notified only after the analytics event has been tracked.
                        valvaBexGenerator.loader!!.onAdShown(adAdapter)
                        if (AdAdapterConfigs.adFormats.contains(
                                valvaBexGenerator.bidRequest!!.adUnit.type
                            )
                        ) {
                            AdAdapterConfigs.launchAdapterLoad(
                                context, adAdapter
                            )
                        }
                    }
                }
            }
            2 -> adAdapter.finishShow()
            else -> {
                val valvaBexGenerator = adAdapter.reporter as NavidadAdReporter
                // A reporter with no click sent yet always gets in here. Once one has been sent,
                // only adapters that report their own click event get in; later clicks on other
                // adapters are dropped entirely.
                if (!valvaBexGenerator.requestFilteredSent || adAdapter.hasClickEvent()) {
                    if (valvaBexGenerator.loader != null) {
                        val metrics = adAdapter.selectionMetrics
                        // Tracking happens only while requestFilteredSent is false, so at most
                        // once per reporter. For example, a first click on an adapter with a click
                        // event is tracked and sets clickTracked. A second click skips tracking
                        // but still reaches onAdClicked below.
                        if (!valvaBexGenerator.requestFilteredSent && !adAdapter.hasClickEvent() ||
                            !valvaBexGenerator.requestFilteredSent && !valvaBexGenerator.clickTracked
                        ) {
                            val realtimeAnalyticsTracker = valvaBexGenerator.context.analyticsService
                            val au = metrics.adUnit
                            val adUnitId = metrics.adUnitId()
                            val format = metrics.format
                            val clickTime: Long
                            // The click time is stamped once and then reused, so it always
                            // reflects the first click. An ad shown at 1000 and first clicked at
                            // 4000 gives a load time of 3000.
                            if (metrics.elapsedTime == 0L) {
                                metrics.elapsedTime = System.currentTimeMillis()
                            }
                            clickTime = metrics.elapsedTime
                            val loadTime = clickTime - metrics.showTime()
                            val adProviderId = adAdapter.adProviderId
                            val requestId = metrics.requestId
                            val id = metrics.id
                            val jsonSerializer = JsonSerializer.instance()
                            val callbackJson = jsonSerializer.encode(
                                AdClicked.JsonData::class.java,
                                AdClicked.JsonData(requestId, id)
                            )
                            val isInternal = true
                            realtimeAnalyticsTracker.trackEvent(
                                NavidadAdShowEvent(
                                    "ad-clicked",
                                    "navidad",
                                    au.id,
                                    adProviderId,
                                    adUnitId,
                                    format,
                                    null,
                                    callbackJson,
                                    loadTime,
                                    isInternal
                                )
                            )
                            // clickTracked is recorded only for adapters that report their own
                            // click event.
                            if (adAdapter.hasClickEvent()) {
                                valvaBexGenerator.clickTracked = true
                            }
                        }
                        // The loader hears every click that passes the outer check, whether or not
                        // it was tracked.
                        valvaBexGenerator.loader!!.onAdClicked(adAdapter)
                    }
                    // This flag is set even when there is no loader. From then on, adapters
                    // without a click event no longer enter this branch.
                    valvaBexGenerator.requestFilteredSent = true
                }
            }
        }
    }
}
