/*
 * A no-argument function object whose behaviour depends on kind. For kind 0 it takes the grid icon
 * data from the promo ad inventory's IxbeNiaIcon provider and converts each item into
 * IxbeNiaIconData, keeping its ad id, icon URL and name. It then serializes the list through the
 * binding and sends the result to the engine's NativeInterface as OnIxbeNiaIconAdsLoaded.
 */
package app.dispatch2

import app.ads2.PromoAdContext
import app.engine.bridge.EngineBridge
import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import com.ixtenix.engine.ixbenia.data.IxbeNiaIconData

class IxbeNiaIconLoader(
    binding: LanviTecBindingImpl,
    kind: Int,
) : () -> Any? {
    private val binding = binding

    private val kind = kind

    override fun invoke(): Any? {
        val obj = kind
        // Any non-zero kind only reads the logger and returns Unit, so no message is sent.
        if (obj != 0) {
            binding.logger
            return Unit
        }
        val ixbeNiaGridIconData =
            (binding.ads as PromoAdContext).inventory.ixbeNiaAdProvider?.getIxbeNiaGridIconData()
        if (ixbeNiaGridIconData != null) {
            val engine = binding.engineMessenger
            val destination = ixbeNiaGridIconData.map {
                IxbeNiaIconData(
                    it.adId,
                    it.iconUrl,
                    it.name
                )
            }
            val json = binding.parseAdIconData(destination)
            (engine as EngineBridge).sendMessage(
                "NativeInterface",
                "OnIxbeNiaIconAdsLoaded",
                json
            )
            return Unit
        }
        // Returns null instead of Unit when there is no provider or it returns no data, so the
        // caller can tell that case apart from a sent message.
        return null
    }
}
