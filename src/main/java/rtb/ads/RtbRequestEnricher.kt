/*
 * Enriches an RTB bid request in place and returns the same object. The adapter-specific request
 * filler from AdAdapterFactoryImpls runs first. After it, every impression gets an o7dsp extension
 * holding the ad unit, cpv version and height. At request level the o7hb extension map, with IAP
 * offers added for AUTO_NEWS, is moved under o7dsp. The filler is looked up once per enricher and
 * reused.
 */
package rtb.ads

import android.content.Context
import ads.adapters.AdAdapterFactoryImpls
import ads.model.AdType2
import age.signals.DelegatingListener
import app.async.nonNullMapOf
import app.iap.IapOfferProduct
import app.rtb3.RtbConfig
import app.rtb3.RtbRequestModifier
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload

class RtbRequestEnricher(
    private val context: Context,
    private val adType: AdType2,
    private val adapterPayload: RtbAdapterPayload,
    private val rtbParameterProvider: RtbConfig,
    private val rtbAdAdapterId: String,
    private val adAdapterFactoryImpls: AdAdapterFactoryImpls,
    private val creativeSize: List<Size>,
    private val height: Int,
    private val autoNewsIapOfferProducts : List<IapOfferProduct> = emptyList(),
) : RtbRequestModifier {

    private companion object {
        val customEncodingKey = "customencoding"
        val newsValue = "NEWS"
        val gridValue = "GRID"
        val dreamBubbleValue = "DREAMBUBBLE"
        val dspExtKey = "o7dsp"

        const val o7hbKey = "o7hb"
        const val offersKey = "offers"
        const val iapIdKey = "iapId"
        const val formattedPriceKey = "formattedPrice"

        const val adUnitKey = "adunit"
        const val cpvKey = "cpv"
        const val version = "1.0"
    }

    /**
     * lazy defers the factory lookup to the first enrich and caches the filler for later calls.
     */
    private val adapterProvider = lazy {
        adAdapterFactoryImpls
            .forRtb(
                type = adType,
                adapterPayload = adapterPayload,
                rtbConfig = rtbParameterProvider,
                adAdapterId = rtbAdAdapterId,
                context = context,
            )
            .getRtbRequestFiller()
    }

    @Throws(InterruptedException::class)
    override fun enrich(
        bidRequest: DelegatingListener,
        abTestId: Long?,
    ): DelegatingListener {
        // The filler runs before the local changes, so the o7dsp merge and the o7hb move below act
        // on whatever it wrote.
        adapterProvider.value.enrich(bidRequest, abTestId)

        bidRequest.target.apply {
            // onEach hands back the same list, so each impression is changed in place and the list
            // is reassigned unchanged.
            impressions = impressions.onEach {
                it.mergeExtWith(
                    mapOf(
                        dspExtKey to when(adType) {
                            AdType2.AUTO_NEWS -> mapOf(adUnitKey to newsValue)
                            AdType2.MANUAL_NEWS -> mapOf(adUnitKey to gridValue)
                            AdType2.DREAM_BUBBLE -> mapOf(adUnitKey to dreamBubbleValue)
                            else -> emptyMap()
                        } + nonNullMapOf(
                            cpvKey to version,
                            customEncodingKey to height,
                            adUnitKey to when(adType) {
                                AdType2.REWARDED -> "REWARDED"
                                AdType2.INTERSTITIAL -> "INTERSTITIAL"
                                AdType2.BANNER -> "BANNER"
                                else -> null
                            }
                        )
                    ),
                )
            }

            var offersDto : MutableMap<String, Any?>? = null
            // Reuses the request's o7hb map when it is a map. If it is absent or of another type,
            // a fresh empty map is used instead.
            offersDto = extension?.get(o7hbKey) as? MutableMap<String, Any?>
            if (offersDto == null) {
                offersDto = mutableMapOf<String, Any?>()
            }

            // Offers are added only for AUTO_NEWS with a non-empty product list. Each product
            // becomes an iapId and formattedPrice pair, and any existing offers entry is replaced.
            if (adType == AdType2.AUTO_NEWS && autoNewsIapOfferProducts.isNotEmpty()) {
                offersDto[offersKey] = autoNewsIapOfferProducts.map { offer ->
                    mapOf(
                        iapIdKey to offer.iapId,
                        formattedPriceKey to offer.formattedPrice,
                    )
                }
            }

            // Covers a null extension so the put below has a map to write into. An empty one is
            // swapped for a new mutable map as well.
            if (extension.isNullOrEmpty()) {
                extension = mutableMapOf()
            }

            // The o7hb extension map, with any offers, is moved under the o7dsp key.
            extension?.apply {
                // The put replaces any request-level o7dsp entry. When there was no o7hb, it
                // receives an empty map.
                put(dspExtKey, offersDto)
                remove(o7hbKey)
            }
        }

        return bidRequest
    }
}
