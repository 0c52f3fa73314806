package app.dispatch2

import app.config.ConfigSource
import com.ixtenix.engine.lanvitec.LanviTecBindingImpl

internal class HubConfigRefresher(
    binding: LanviTecBindingImpl,
) {
    private val binding = binding

    /**
     * Same steps as HubConfigLoader.load; the binding decides whether a new request goes out.
     */
    suspend fun refresh() {
        val binding = binding
        val config = (binding.config as ConfigSource).getTwelfthValue()
        binding.requestHubConfigIfNeeded(config)
    }
}
