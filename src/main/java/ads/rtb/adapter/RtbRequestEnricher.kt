/*
 * Acts as an enrichment step: RtbRequestFiller first fills the request in the holder, and the
 * request is then rewritten in place. Each impression gets an "o7dsp" extension carrying the ad
 * unit and encoding values. The request-level "o7hb" extension is moved under "o7dsp". The filler
 * is built on the first enrich call and reused, and the same holder is returned.
 */
package ads.rtb.adapter

import ads.auction.AuctionType
import ads.model.AdType2
import app.receiver.AdSize2
import app.rtb.BidRequestParams
import app.rtb.EnrichmentStep
import app.rtb.RtbRequestFiller
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import android.content.Context
import io.bidmachine.b0_2

internal class RtbRequestEnricher(private val context: Context, private val adType: AdType2, private val adapterPayload: RtbAdapterPayload, private val requestFactory: BidRequestParams, private val rtbAdAdapterId: String, private val adAdapterFactoryImpls: AuctionType, private val placement: AdSize2, private val customEncoding: Int) : EnrichmentStep {

    /**
     * Built lazily on the first enrich call from the constructor values, then reused by every
     * later call.
     */
    private val requestFiller = lazy { RtbRequestFiller(context, adType, adapterPayload, requestFactory, rtbAdAdapterId, adAdapterFactoryImpls, placement) }

    @Throws(InterruptedException::class)
    override fun enrich(holder: b0_2, l: Long?): b0_2 {
        requestFiller.value.fillRequest(holder, l)
        // Expects the filler to have left an RtbRequest in holder.b; any other type throws
        // ClassCastException here.
        val rtbRequest = holder.b as RtbRequest
        val impressions = rtbRequest.impressions
        // Every impression gets the DSP extension with the ad unit and encoding settings
        for (impression in impressions) {
            // Only NEWS, GRID and DREAM_BUBBLE get an ad unit from this map; every other type gets
            // an empty map.
            val naditProxy = when (adType) {
                AdType2.NEWS -> mapOf("adunit" to "NEWS")
                AdType2.GRID -> mapOf("adunit" to "GRID")
                AdType2.DREAM_BUBBLE -> mapOf("adunit" to "DREAMBUBBLE")
                else -> emptyMap()
            }
            // Covers REWARDED, INTERSTITIAL and BANNER; other types get a null ad unit, which the
            // filter below drops.
            val pairs = arrayOf(
                "cpv" to "1.0",
                "customencoding" to customEncoding,
                "adunit" to when (adType) {
                    AdType2.REWARDED -> "REWARDED"
                    AdType2.INTERSTITIAL -> "INTERSTITIAL"
                    AdType2.BANNER -> "BANNER"
                    else -> null
                },
            )
            // Example: REWARDED with encoding 3 gives {cpv=1.0, customencoding=3,
            // adunit=REWARDED}, while NEWS gives {adunit=NEWS, cpv=1.0, customencoding=3}. The two
            // ad unit sources never both apply, so no key collides.
            val payload = naditProxy + pairs.mapNotNull { (k, v) -> if (k != null && v != null) k to v else null }.toMap()
            impression.mergeExtWith(mapOf("o7dsp" to payload))
        }
        rtbRequest.impressions = impressions
        // The header-bidding extension is moved under the DSP key
        val ext = rtbRequest.extension
        // If "o7hb" is absent or not a MutableMap, an empty map is used instead, so "o7dsp" is
        // always written below.
        val extHeaderBidding = ext?.get("o7hb") as? MutableMap<*, *> ?: mutableMapOf<String, Any>()
        val extensions = rtbRequest.extension
        // A null or empty extension is replaced with a new mutable map so the block below always
        // has a map to write into.
        if (extensions == null || extensions.isEmpty()) {
            rtbRequest.extension = mutableMapOf()
        }
        rtbRequest.extension?.let { current ->
            current["o7dsp"] = extHeaderBidding
            current.remove("o7hb")
        }
        return holder
    }
}
