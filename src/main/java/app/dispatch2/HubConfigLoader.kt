package app.dispatch2

import app.config.ConfigSource
import com.ixtenix.engine.lanvitec.LanviTecBindingImpl

internal class HubConfigLoader(
    binding: LanviTecBindingImpl,
) {
    private val binding = binding

    /**
     * The binding decides from this config value whether a hub config request is sent.
     */
    suspend fun load() {
        val binding = binding
        val config = (binding.config as ConfigSource).getTwelfthValue()
        binding.requestHubConfigIfNeeded(config)
    }
}
