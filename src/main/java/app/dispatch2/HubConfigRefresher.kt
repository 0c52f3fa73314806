/*
 * Reloads the stored config and hands it to the binding's hub-config request; LanviTecCallback
 * launches this refresh on the binding's scope for kind 4.
 */
package app.dispatch2

import config.ConfigImpl
import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import org.json.JSONObject

internal class HubConfigRefresher(
    binding: LanviTecBindingImpl,
) {
    private val binding = binding

    suspend fun refresh() {
        val binding = binding
        val config = (binding.config as ConfigImpl).load() as JSONObject?
        binding.requestHubConfigIfNeeded(config)
    }
}
