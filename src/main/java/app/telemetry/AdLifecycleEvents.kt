/*
 * Builds the LifecycleEvent records for ad adapter callbacks. adapterLifecycleEvent reads the
 * adapter's current response and, when present, its bid settlement, then lets explicit arguments
 * override the values read from them. It packs the result into a data payload and an optional
 * ad-info payload; toAdInfoPayload does the ad-info conversion. payloadAdapter is a shared, lazily
 * built Moshi adapter that callers use to JSON-encode request context, and elapsedMillis chooses
 * the response timestamp that elapsed times are measured from.
 */
package app.telemetry

import ads.format.AdResponse2
import ads.model.AdInfo
import ads2.AdAdapter
import ads2.BaseAdAdapter
import app.rtb6.BidAware
import app.telemetry.lifecycle.LifecycleEvent
import com.elvelin.sirius.a11.telemetry.payload.LifecycleAdInfoPayload
import com.elvelin.sirius.a11.telemetry.payload.LifecycleEventDataPayload
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.math.BigDecimal

object AdLifecycleEvents {
    /**
     * Reference value with every field at its default; an event whose data payload equals it (by
     * ==) is sent with no data payload.
     */
    val DEFAULT_PAYLOAD = LifecycleEventDataPayload()
    val BIG_DECIMAL_ADAPTER = BigDecimalJsonAdapter()

    // JSON adapter for the ad request context; BigDecimal values are written through BIG_DECIMAL_ADAPTER.
    val payloadAdapter: Lazy<JsonAdapter<Any>> = lazy {
        // Built once, on the first access to value, and then reused; adapting Any lets maps,
        // lists, strings and numbers nested in the context be encoded.
        Moshi.Builder().add(BigDecimal::class.java, BIG_DECIMAL_ADAPTER).build().adapter(Any::class.java)
    }

    // Prefers the end time when it is positive, otherwise the show time.
    fun elapsedMillis(response: AdResponse2): Long =
        response.loadedAt.takeIf { it > 0L } ?: response.shownAt

    /**
     * Callers pass only what they know, and explicit arguments win over values from the adapter's
     * response, for example price 1.5 beats a response price of 0.9. includeBidInfo false drops
     * the auction and network ids even when a settlement exists. includeAdInfo true attaches an
     * ad-info payload, built from adInfo or else from the adapter's createAdInfo().
     */
    fun adapterLifecycleEvent(
        eventId: String,
        adAdapter: AdAdapter,
        elapsedMillis: Long? = null,
        category: String? = null,
        message: String? = null,
        price: Double? = null,
        targetName: String? = null,
        ad_format: String? = null,
        fPD: String? = null,
        includeAdInfo: Boolean = false,
        includeBidInfo: Boolean = false,
        adUnitId: String? = null,
        gMV: Double? = null,
        adInfo: AdInfo? = null,
        reason: String? = null,
        fromCache: Boolean? = null,
    ): LifecycleEvent {
        // Hard cast: an adapter that is not a BaseAdAdapter throws ClassCastException before any
        // event is built.
        val baseAdapter = adAdapter as BaseAdAdapter
        val response = baseAdapter.response

        // Only BidAware adapters supply a settlement; for others it is null, and so are the
        // auction and network ids.
        val bidSettlement = (adAdapter as? BidAware)?.getBidSettlement()

        val requestId = response?.requestId
        // With no explicit price and no response, the price stays null.
        val requestPrice = price ?: response?.price

        // Auction and network ids are only reported when bid info is requested.
        var auctionId = (bidSettlement?.metadata as Map<*, *>?)?.get("auctionId") as String?
        if (!includeBidInfo) {
            auctionId = null
        }
        var networkId = bidSettlement?.bidderPayload?.networkId
        if (!includeBidInfo) {
            networkId = null
        }
        val instanceId = (adAdapter as? BaseAdAdapter)?.instanceId

        // Arguments are positional up to fromCache, so their order must match the payload's
        // constructor; the tenth slot is always passed as null here.
        val payload = LifecycleEventDataPayload(
            requestId,
            requestPrice,
            auctionId,
            networkId,
            message,
            ad_format,
            targetName,
            instanceId,
            fPD,
            null,
            gMV,
            reason,
            fromCache = fromCache,
        )

        // An explicit adUnitId wins; otherwise the id comes from the response's ad unit, and it is
        // null without a response.
        val resolvedAdUnitId = adUnitId ?: response?.adUnit?.adUnitId

        val placementId = baseAdapter.placementId

        val adInfoPayload = if (includeAdInfo) {
            toAdInfoPayload(adInfo ?: baseAdapter.createAdInfo())
        } else {
            null
        }

        // An event that carries no data fields is sent with a null data payload instead of an
        // empty object.
        val dataPayload = if (payload == DEFAULT_PAYLOAD) null else payload

        return LifecycleEvent(
            eventId,
            elapsedMillis,
            resolvedAdUnitId,
            placementId,
            baseAdapter.adAdapterId,
            category,
            adInfoPayload,
            dataPayload
        )
    }

    /**
     * Returns null only for a null adInfo. When the impression value is missing, the method, value
     * and currency are null but the network name is still sent. For example, a value of BigDecimal
     * 0.0125 becomes the double 0.0125, which can lose precision for long decimals.
     */
    fun toAdInfoPayload(adInfo: AdInfo?): LifecycleAdInfoPayload? {
        if (adInfo == null) {
            return null
        }
        val impressionValue = adInfo.adImpressionValue
        // Valuation method names are sent in lower case.
        val methodName = impressionValue?.valuationMethod?.name?.lowercase()
        val doubleValue = impressionValue?.value?.toDouble()
        val currencyType = impressionValue?.currency
        return LifecycleAdInfoPayload(
            methodName,
            doubleValue,
            currencyType,
            adInfo.adNetworkName
        )
    }
}
