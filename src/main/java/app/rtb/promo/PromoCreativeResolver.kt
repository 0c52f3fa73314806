/*
 * Checks whether the config lists the promo button ad unit and turns an RTB response into a promo
 * button creative whose image is a downloaded copy. isPromoButtonEnabled reads the settings
 * through getLanviTecSettings and looks for the PROMO_BUTTON id. resolvePromoButtonCreative parses
 * the first bid's adm as JSON, downloads its image and stores the result in promoButton.
 */
package app.rtb.promo

import android.content.Context
import app.cache.ApplicationState
import app.network2.ConnectivityObserver
import app.media.CreativeDownloader
import app.network6.JsonParser
import app.remoteconfig.AnalyticsHolder
import config.ConfigImpl
import device.time.DeviceTime as TrackerSource
import com.ixtenix.felis.core.rtb.dto.RtbPromoCreative
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import rtb.RtbRequester
import app.rtb2.RtbResponse

class PromoCreativeResolver(
    private val context: Context,
    private val config: AnalyticsHolder,
    private val rtb: RtbRequester,
    private val jsonParser: JsonParser,
    private val applicationState: ApplicationState,
    private val connectivityObserver: ConnectivityObserver,
    private val deviceTime: TrackerSource,
) {

    /**
     * Set by resolvePromoButtonCreative: it becomes null when the image download fails, and it
     * keeps its old value when the adm is missing or cannot be parsed.
     */
    private var promoButton: RtbPromoCreative.PromoButton? = null

    suspend fun isPromoButtonEnabled(): Boolean {
        // A config without "xp" gives null settings and therefore false.
        val config = config.getLanviTecSettings() ?: return false
        return config.adUnits.any { it.id == LanviTecAdUnit.PROMO_BUTTON.id }
    }

    suspend fun resolvePromoButtonCreative(response: RtbResponse) {
        // Only the first bid of the first seat bid is used, and a null at any level ends the call.
        val adm = response.adData?.seatBid?.firstOrNull()?.bid?.firstOrNull()?.adm ?: return
        // A parse exception or a null result also returns early and does not propagate.
        val button = runCatching {
            jsonParser.fromJson(RtbPromoCreative.PromoButton::class.java, adm) as RtbPromoCreative.PromoButton?
        }.getOrNull() ?: return
        // Swap the creative's image for the one fetched to the device.
        val imagePath = CreativeDownloader.download(context, button.imageUrl)
        // When the download returns null, the stored button is cleared and the remote URL is not
        // kept.
        promoButton = if (imagePath != null) {
            button.copy(imageUrl = imagePath)
        } else {
            null
        }
    }
}

/** The config's cross-promo settings ("xp") with the ids of their ad units ("aUs"); null without them. */
private fun AnalyticsHolder.getLanviTecSettings(): LanviTecSettings? =
    (this as ConfigImpl).getConfig()?.optJSONObject("xp")?.let { xp ->
        val units = xp.optJSONArray("aUs")
        // A missing "aUs" array gives an empty list; otherwise each element's "i" value becomes
        // one AdUnitRef, in the array's order.
        LanviTecSettings(List(units?.length() ?: 0) { AdUnitRef(units?.optJSONObject(it)?.optString("i")) })
    }

private class LanviTecSettings(val adUnits: List<AdUnitRef>)

private class AdUnitRef(val id: String?)
