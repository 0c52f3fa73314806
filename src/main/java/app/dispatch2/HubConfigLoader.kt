/*
 * Loads the binding's stored config as a JSON object, which may be null, and passes it to the
 * binding so it can request hub config when needed.
 */
package app.dispatch2

import config.ConfigImpl
import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import org.json.JSONObject

internal class HubConfigLoader(
    binding: LanviTecBindingImpl,
) {
    private val binding = binding

    suspend fun load() {
        val binding = binding
        val config = (binding.config as ConfigImpl).load() as JSONObject?
        binding.requestHubConfigIfNeeded(config)
    }
}
