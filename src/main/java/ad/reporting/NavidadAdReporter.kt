/*
 * Turns an ad adapter's load lifecycle into analytics events. Each report method casts the adapter
 * to AdAdapterState, reads its selection metrics and returns quietly when they are null; otherwise
 * it builds a typed event or a NavidadEvent with a JSON payload and passes it to
 * context.analyticsService. The shared loadedReported and loadFailedReported flags let through one
 * success and one failure across the standard and hb-loader paths, until reset clears them. The
 * filtered reports first call handleNoConnection, which can put a rebuilt metrics object on the
 * adapter. As a process lifecycle observer, onStop and onStart add background time to the metrics
 * held in session.
 */
package ad.reporting

import adapter.AdAdapter
import adapter.AdAdapterState
import adapter.AdLoadResult
import adapter.AdapterListener
import adconfig.AdConfig
import aderror.AdError
import app.ads.filter.FilterRule
import ads.provider.AbstractAdProvider
import garderex.AdSelectionMetrics
import ads.AppServices
import app.analytics.event.NavidadEvent
import app.analytics.event.PrivacyState
import app.async.CallbackExecutor
import app.async.nonNullMapOf
import bidding.BidAdapter
import serialization.jsonSerializer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import com.ixtenix.inventory.navidad.core.events.types.AdLoadFailed
import com.ixtenix.inventory.navidad.core.events.types.AdLoaded
import com.ixtenix.inventory.navidad.core.events.types.AdRequestFiltered
import com.ixtenix.inventory.navidad.core.events.types.AdRequested
import com.ixtenix.inventory.navidad.core.events.types.HbLoaderAdLoadFailed
import com.ixtenix.inventory.navidad.core.events.types.HbLoaderAdLoadRequestFiltered
import com.ixtenix.inventory.navidad.core.events.types.HbLoaderAdLoadRequested
import com.ixtenix.inventory.navidad.core.events.types.HbLoaderAdLoaded

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Reports the Navidad ad funnel events (`ad-requested`, `ad-loaded`,
 * `ad-load-failed`, `ad-request-filtered` and the `hb-loader-*` events)
 * to the analytics service, and tracks how long the app spent in the
 * background for the current [session].
 */
class NavidadAdReporter(val context: AppServices) : ValvaBex, DefaultLifecycleObserver {

    /** Guards the state reset in [reset]. */
    val stateLock = ReentrantLock()

    var bidRequest: AbstractAdProvider? = null

    var loader: AdapterListener? = null

    var hasPendingLoad = false

    var hasPendingShow = false

    var requestFilteredSent = false

    /** Set once `ad-loaded` or `hb-loader-loaded` has been reported. Reset via [reset]. */
    var loadedReported = false

    /** Set once `ad-load-failed` or `hb-loader-load-failed` has been reported. Reset via [reset]. */
    var loadFailedReported = false

    var requestedReported = false

    var filteredReported = false

    var requestReported = false

    var hbLoadRequested = false

    /** Selection whose background time is tracked by [onStart] / [onStop]. */
    var session: AdSelectionMetrics? = null

    // ── Lifecycle ─────────────────────────────────────────────────────

    /**
     * Stops observing the process lifecycle and clears all per-request state.
     */
    override fun reset() {
        (context.taskExecutorService as CallbackExecutor).dispatchOnMain(
            Runnable { ProcessLifecycleOwner.get().lifecycle.removeObserver(this@NavidadAdReporter) },
        )
        // The observer is removed through the main-thread dispatcher because AndroidX lifecycle
        // observers are added and removed on the main thread. Clearing the flags under the lock
        // lets the next request report its loaded and failed events again.
        stateLock.withLock {
            bidRequest = null
            requestFilteredSent = false
            loadedReported = false
            loadFailedReported = false
            requestedReported = false
            filteredReported = false
            requestReported = false
            hbLoadRequested = false
        }
        loader = null
    }

    // ── ValvaBex ──────────────────────────────────────────────────────

    override fun reportAdLoadFailed(adapter: AdAdapter, error: AdError, loadResult: AdLoadResult?) {
        // Every adapter passed in must also implement AdAdapterState. Any other type makes this
        // cast throw ClassCastException.
        val adProviderId = (adapter as AdAdapterState).adProviderId
        // When there are no metrics, the failed flag stays unset, so a later call that does have
        // metrics can still report.
        val tags = adapter.metrics ?: return

        // This flag is shared with reportHbLoaderLoadFailed, so the first failure from either path
        // is the only one sent until reset.
        if (loadFailedReported) return
        loadFailedReported = true

        // Load duration is fillTime minus loadTime. For example, a loadTime of 1000 and a fillTime
        // of 1450 give 450.
        context.analyticsService.trackEvent(
            AdLoadFailed(
                tags.adUnit,
                adProviderId,
                tags.adUnitId,
                tags.format.toLong(),
                error.source.value,
                tags.requestId,
                tags.id,
                tags.fillTime - tags.loadTime,
                loadResult?.price,
                error.message,
                error.reason,
                error.details,
                tags.extras?.get("revenuePartner") as String?,
                tags.extras?.get("creativeId") as String?,
                tags.extras?.get("campaignId") as String?,
                loadResult?.lineItemId,
            ),
        )
    }

    override fun reportAdLoaded(adapter: AdAdapter, loadResult: AdLoadResult) {
        val adProviderId = (adapter as AdAdapterState).adProviderId
        val tags = adapter.metrics
        val trackPrivacyState = adapter.trackPrivacyState
        // Both missing metrics and an earlier success from either load path end the call before
        // the flag is touched.
        if (tags == null || loadedReported) return

        // The privacy state is looked up from the result's key but reaches the event only when the
        // adapter's trackPrivacyState is true. Otherwise the label is null.
        val privacyState = PrivacyState.findByKey(loadResult.privacyStateKey)
        loadedReported = true

        val adUnitId = tags.adUnitId
        val adProviderFormat = tags.format.toLong()
        val loadDuration = tags.fillTime - tags.loadTime
        val privacyLabel = if (trackPrivacyState) privacyState.label else null
        // Falls back to the revenue partner recorded on the selection
        val revenuePartner = loadResult.revenuePartner ?: tags.extras?.get("revenuePartner") as String?
        val creativeId = tags.extras?.get("creativeId") as String?
        val campaignId = tags.extras?.get("campaignId") as String?

        context.analyticsService.trackEvent(
            AdLoaded(
                tags.adUnit,
                adProviderId,
                adUnitId,
                adProviderFormat,
                tags.requestId,
                tags.id,
                loadDuration,
                loadResult.price,
                loadResult.bidPrice,
                privacyLabel,
                revenuePartner,
                creativeId,
                campaignId,
                loadResult.lineItemId,
            ),
        )
    }

    override fun reportAdRequestFiltered(adapter: AdAdapter, error: FilterRule) {
        // The event uses this tags object even if handleNoConnection puts a new one on the
        // adapter. The id and ad unit are carried over into that new object unchanged.
        val tags = (adapter as AdAdapterState).metrics ?: return

        // No connection: skipped once the request is already marked as cached
        if (handleNoConnection(error.reason, tags, adapter)) return

        // Ads already in storage are not reported
        if (adapter.isStored() && "already-in-storage" == error.reason) return

        // Header-bidding data filters are not reported
        if (error.type == AdapterFilters.HB_DATA_FILTER) return

        val adProviderId = adapter.adProviderId
        val adUnitId = tags.adUnitId
        val adProviderFormat = tags.format.toLong()
        val reason = error.reason
        // The payload holds only the request id and the selection id. The filter reason travels as
        // a top-level event field.
        val json = jsonSerializer().toJson(
            AdRequestFiltered.JsonData::class.java,
            AdRequestFiltered.JsonData(tags.requestId, tags.id),
        )

        // A negative format is sent as null, so -1 becomes null and 3 stays 3. Each call that
        // passes the three early returns emits one event, with no de-duplication.
        context.analyticsService.trackEvent(
            NavidadEvent(
                "ad-request-filtered",
                "navidad-debug",
                tags.adUnit.id,
                adProviderId,
                adUnitId,
                if (adProviderFormat < 0L) null else adProviderFormat,
                reason,
                json,
                null,
                true,
            ),
        )
    }

    /**
     * This method has no reported-flag check, so every call with metrics emits ad-requested.
     */
    override fun reportAdRequested(adapter: AdAdapter, loadResult: AdLoadResult?) {
        val adProviderId = (adapter as AdAdapterState).adProviderId
        val tags = adapter.metrics ?: return

        tags.loadTime
        // The ids come first from the selection's bid list and then from the bidder result, as
        // getBidIdentifier looks them up.
        val creativeId = getBidIdentifier(true, adapter)
        val campaignId = getBidIdentifier(false, adapter)
        val adUnitId = tags.adUnitId
        val adProviderFormat = tags.format.toLong()

        // This is null when there is no load result or no partner, true for a partner with
        // characters and false for a zero-length partner.
        val hasRevenuePartner = loadResult?.revenuePartner?.isNotEmpty()
        val revenuePartner = loadResult?.revenuePartner
        val price = loadResult?.price
        val bidPrice = loadResult?.bidPrice
        val priceFactor = loadResult?.priceFactor

        // Zero values are left out
        val bidPriceText = bidPrice?.takeIf { it != 0.0 }?.let { formatAmount(it) }
        val priceFactorText = priceFactor?.takeIf { it != 0.0 }?.let { formatAmount(it) }
        // The total is bidPrice times priceFactor and is sent only when both are non-zero. For
        // example, 1.5 and 2.0 give "3", while a zero bid leaves the total null even if the factor
        // is set.
        val totalText = bidPrice?.takeIf { it != 0.0 }?.let { nonZeroBidPrice ->
            priceFactor?.takeIf { it != 0.0 }?.let { formatAmount(nonZeroBidPrice * it) }
        }

        val json = jsonSerializer().toJson(
            AdRequested.JsonData::class.java,
            AdRequested.JsonData(
                tags.requestId,
                hasRevenuePartner,
                tags.id,
                campaignId,
                price,
                creativeId,
                revenuePartner,
                bidPriceText,
                priceFactorText,
                totalText,
            ),
        )

        context.analyticsService.trackEvent(
            NavidadEvent(
                "ad-requested",
                "navidad",
                tags.adUnit.id,
                adProviderId,
                adUnitId,
                adProviderFormat,
                null,
                json,
                null,
                true,
            ),
        )
    }

    // ── HB-loader hooks ───────────────────────────────────────────────

    override fun reportHbLoaderRequested(adapter: AdAdapter) {
        // This event is sent on every call that has metrics and carries no load duration.
        val adProviderId = (adapter as AdAdapterState).adProviderId
        val tags = adapter.metrics ?: return

        val adUnitId = tags.adUnitId
        val adProviderFormat = tags.format.toLong()
        val json = jsonSerializer().toJson(
            HbLoaderAdLoadRequested.JsonData::class.java,
            HbLoaderAdLoadRequested.JsonData(tags.requestId, tags.id),
        )

        context.analyticsService.trackEvent(
            NavidadEvent(
                "hb-loader-requested",
                "navidad-hb",
                tags.adUnit.id,
                adProviderId,
                adUnitId,
                adProviderFormat,
                null,
                json,
                null,
                true,
            ),
        )
    }

    override fun reportHbLoaderLoaded(adapter: AdAdapter, extras: Map<String, Any?>?) {
        val adProviderId = (adapter as AdAdapterState).adProviderId
        val tags = adapter.metrics ?: return

        // This flag is shared with reportAdLoaded, so an hb-loader success suppresses a later
        // ad-loaded event, and the reverse also holds.
        if (loadedReported) return
        loadedReported = true

        // getWinningCreativeId looks only at the bidder result, not at the selection's bid list
        // that reportAdRequested checks first.
        val creativeId = getWinningCreativeId(true, adapter)
        val campaignId = getWinningCreativeId(false, adapter)

        val adUnitId = tags.adUnitId
        val adProviderFormat = tags.format.toLong()
        val loadDuration = tags.fillTime - tags.loadTime
        // Map plus keeps the right-hand value on duplicate keys. Any creativeId or campaignId
        // entry in the added map therefore overrides a caller extra with the same name.
        val allExtras = (extras ?: emptyMap()) +
            nonNullMapOf("creativeId" to creativeId, "campaignId" to campaignId)
        val json = jsonSerializer().toJson(
            HbLoaderAdLoaded.JsonData::class.java,
            HbLoaderAdLoaded.JsonData(tags.requestId, tags.id, allExtras),
        )

        // Unlike hb-loader-requested, this event carries the load duration, computed as fillTime
        // minus loadTime.
        context.analyticsService.trackEvent(
            NavidadEvent(
                "hb-loader-loaded",
                "navidad-hb",
                tags.adUnit.id,
                adProviderId,
                adUnitId,
                adProviderFormat,
                null,
                json,
                loadDuration,
                true,
            ),
        )
    }

    override fun reportHbLoaderLoadFailed(adapter: AdAdapter, error: AdError) {
        val adProviderId = (adapter as AdAdapterState).adProviderId
        val tags = adapter.metrics ?: return

        // This flag is shared with reportAdLoadFailed, so only the first failure from either path
        // is reported until reset.
        if (loadFailedReported) return
        loadFailedReported = true

        val adUnitId = tags.adUnitId
        val adProviderFormat = tags.format.toLong()
        val loadDuration = tags.fillTime - tags.loadTime
        val details = error.details
        val message = error.message
        val detailsMessage = details
        // This payload takes the selection id before the request id, which is the reverse of the
        // order in the other JsonData payloads.
        val json = jsonSerializer().toJson(
            HbLoaderAdLoadFailed.JsonData::class.java,
            HbLoaderAdLoadFailed.JsonData(tags.id, tags.requestId, message, error.reason, detailsMessage),
        )

        // The error source goes in the slot that the filtered events use for the filter reason.
        context.analyticsService.trackEvent(
            NavidadEvent(
                "hb-loader-load-failed",
                "navidad-hb",
                tags.adUnit.id,
                adProviderId,
                adUnitId,
                adProviderFormat,
                error.source.value,
                json,
                loadDuration,
                true,
            ),
        )
    }

    /**
     * Unlike reportAdRequestFiltered, this method reports stored-ad and header-bidding-data
     * filters, and it sends a negative format as is.
     */
    override fun reportHbLoaderRequestFiltered(adapter: AdAdapter, error: FilterRule) {
        val adProviderId = (adapter as AdAdapterState).adProviderId
        val tags = adapter.metrics ?: return

        // No connection: skipped once the request is already marked as cached
        if (handleNoConnection(error.reason, tags, adapter)) return

        val adUnitId = tags.adUnitId
        val reason = error.reason
        val adProviderFormat = tags.format.toLong()
        val json = jsonSerializer().toJson(
            HbLoaderAdLoadRequestFiltered.JsonData::class.java,
            HbLoaderAdLoadRequestFiltered.JsonData(tags.requestId, tags.id),
        )

        context.analyticsService.trackEvent(
            NavidadEvent(
                "hb-loader-request-filtered",
                "navidad-debug",
                tags.adUnit.id,
                adProviderId,
                adUnitId,
                adProviderFormat,
                reason,
                json,
                null,
                true,
            ),
        )
    }

    // ── Process lifecycle ─────────────────────────────────────────────

    /** Adds the time spent in the background to the current session. */
    override fun onStart(owner: LifecycleOwner) {
        // onStop sets backgroundedAt and this method uses it up. For example, a stop at 10000 and
        // a start at 13500 add 3500 ms, and clearing the mark means a repeated onStart adds
        // nothing.
        val metrics = session
        if (metrics != null) {
            val backgroundedAt = metrics.backgroundedAt
            if (backgroundedAt != null) {
                val elapsed = System.currentTimeMillis() - backgroundedAt
                metrics.backgroundDuration += elapsed
                metrics.backgroundedAt = null
            }
        }
    }

    /** Remembers when the app went to the background. */
    override fun onStop(owner: LifecycleOwner) {
        // A second onStop before onStart overwrites the earlier mark. With no session, background
        // time is not recorded.
        val metrics = session
        if (metrics != null) {
            metrics.backgroundedAt = System.currentTimeMillis()
        }
    }

    companion object Companion {

        /**
         * Returns the creative ID (or campaign ID) of a bidding adapter's
         * result, falling back to the first bid of its seat bid.
         */
        @JvmStatic
        fun getWinningCreativeId(
            isCreativeIdGetter: Boolean,
            adapter: AdAdapter,
        ): String? {
            // Only bidding adapters have a bidder result. Ids set directly on the result take
            // precedence over those in the bids.
            if (adapter !is BidAdapter) return null
            val result = adapter.bidderResult ?: return null
            val explicit = if (isCreativeIdGetter) result.creativeId else result.campaignId
            if (explicit != null) return explicit
            // A missing or empty bid list gives null. Otherwise the first bid supplies crId for a
            // creative id or cId for a campaign id.
            val bids = result.seatBid?.bid ?: return null
            if (bids.isEmpty()) return null
            val bid = bids[0]
            return if (isCreativeIdGetter) bid.crId else bid.cId
        }

        /**
         * Extract the bid identifier (creativeId or campaignId) from the
         * first bid of the selection's first response, or else of the
         * bidding adapter's result.
         */
        @JvmStatic
        fun getBidIdentifier(
            isCreativeIdGetter: Boolean,
            adapter: AdAdapter,
        ): String? {
            // The first source is the first response in the selection's bid list. A null id there
            // falls through to the bidder result instead of returning null.
            val tags = (adapter as AdAdapterState).metrics
            if (tags != null) {
                val responses = tags.bidList
                if (responses != null && responses.size > 0 && responses[0] != null) {
                    val seatBid = responses[0].seatBid
                    if (seatBid != null && seatBid.bid.size > 0 && seatBid.bid[0] != null) {
                        if (isCreativeIdGetter && seatBid.bid[0].crId != null) {
                            return seatBid.bid[0].crId
                        }
                        if (!isCreativeIdGetter && seatBid.bid[0].cId != null) {
                            return seatBid.bid[0].cId
                        }
                    }
                }
            }
            // The second source is the first bid in the bidder result's seat bid. Unlike
            // getWinningCreativeId, this path never reads the result's own creativeId or
            // campaignId fields.
            if (adapter is BidAdapter) {
                val result = adapter.bidderResult
                if (result != null) {
                    val seatBid = result.seatBid
                    if (seatBid != null && seatBid.bid.size > 0 && seatBid.bid[0] != null) {
                        if (isCreativeIdGetter && seatBid.bid[0].crId != null) {
                            return seatBid.bid[0].crId
                        }
                        if (!isCreativeIdGetter && seatBid.bid[0].cId != null) {
                            return seatBid.bid[0].cId
                        }
                    }
                }
            }
            return null
        }

        /**
         * On a "no-connection" reason returns true when the request is already
         * marked as cached; otherwise marks it as cached on the adapter and
         * returns false.
         */
        @JvmStatic
        fun handleNoConnection(
            reason: String?,
            tags: AdSelectionMetrics,
            adapter: AdAdapter,
        ): Boolean {
            // Any other reason, including null, leaves the metrics untouched and returns false, so
            // the caller goes on to report.
            if ("no-connection" == reason) {
                val oldConfig = tags.request
                // The first no-connection filter for a request returns false and is reported.
                // Later calls see the rebuilt request that is stored on the adapter.
                if (oldConfig.cached) {
                    return true
                }
                // The priority, selector, ad unit name, cache and ad type are copied from the old
                // request, and the literal true is passed in the fifth position.
                val adConfig = AdConfig(
                    oldConfig.priority,
                    oldConfig.selector,
                    oldConfig.adUnitName,
                    oldConfig.cache,
                    true,
                    oldConfig.adType,
                )
                // Only the id, the rebuilt request, format, ad unit and bid list come from the old
                // metrics. The remaining arguments are the literals false and null, so other
                // values held by the old object are not carried into the new one.
                val newTags = AdSelectionMetrics(
                    tags.id,
                    adConfig,
                    tags.format,
                    tags.adUnit,
                    tags.bidList,
                    false,
                    null,
                    null,
                    null,
                    null,
                )
                (adapter as AdAdapterState).metrics = newTags
            }
            return false
        }

        /** Formats with at most four decimals, rounding half down; zero becomes "0.0". */
        private fun formatAmount(value: Double): String {
            if (value == 0.0) {
                return "0.0"
            }
            // Locale.ENGLISH keeps the decimal separator a dot on any device locale. The optional
            // digits drop trailing zeros, so 3.0 gives "3" and 1.23456 gives "1.2346".
            val format = DecimalFormat("#.####", DecimalFormatSymbols(Locale.ENGLISH))
            format.roundingMode = RoundingMode.HALF_DOWN
            return format.format(value)
        }
    }

}
