/*
 * Publishes grid game wall icons to the web layer. Type 0 reads the grid's current icon list, maps
 * each item to IxbeNiaIconData and sends the list as OnIxbeNiaIconAdsLoaded.
 */
package me

import app.ads.AdController
import bridge.WebViewBridge
import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import com.ixtenix.engine.ixbenia.data.IxbeNiaIconData

// Game wall icon callbacks; [type] selects which one this instance is.
class IxbeNiaIconsSupplier(
    val binding: LanviTecBindingImpl,
    val type: Int,
) : () -> Any? {

    override operator fun invoke(): Any? = when (type) {
        0 -> {
            val items = (binding.adManager as AdController).gridIxbeNia
                .state?.getIxbeNiaGridIconData()
            // Returns null rather than Unit when the grid has no state or no icon data, so callers
            // can tell that nothing was sent.
            if (items != null) {
                (binding.environment as WebViewBridge).sendEvent(
                    "NativeInterface",
                    "OnIxbeNiaIconAdsLoaded",
                    binding.parseAdIconData(
                        items.map { item -> IxbeNiaIconData(item.adId, item.iconUrl, item.name) }
                    ),
                )
                Unit
            } else {
                null
            }
        }
        else -> {
            binding.logger
            Unit
        }
    }
}
