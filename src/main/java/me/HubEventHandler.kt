/*
 * Forwards hub map outcomes to the web layer. Types 0 to 3 send a string payload to HubMapPlugin
 * as a loaded or failed event, for hub config or for the embedded promotion. Type 4 reacts to
 * config state changes, and any other type takes a string. Every branch returns Unit.
 */
package me

import bridge.WebViewBridge
import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import config.ConfigStateLoaded
import kotlinx.coroutines.launch
import app.remoteconfig.ConfigRepository

// Hub map callbacks; [type] selects which one this instance is.
class HubEventHandler(
    val binding: LanviTecBindingImpl,
    val type: Int,
) : (Any?) -> Any? {

    override operator fun invoke(p1: Any?): Any? = when (type) {
        0 -> {
            // The cast throws if the payload is not a String, so types 0 to 3 need text.
            val response = p1 as String
            (binding.environment as WebViewBridge).sendEvent(
                "HubMapPlugin", "OnHubConfigLoaded", response
            )
            Unit
        }
        1 -> {
            val error = p1 as String
            (binding.environment as WebViewBridge).sendEvent(
                "HubMapPlugin", "OnHubConfigFailed", error
            )
            Unit
        }
        2 -> {
            val response = p1 as String
            (binding.environment as WebViewBridge).sendEvent(
                "HubMapPlugin", "OnEmbeddedPromotionLoaded", response
            )
            Unit
        }
        3 -> {
            val error = p1 as String
            (binding.environment as WebViewBridge).sendEvent(
                "HubMapPlugin", "OnEmbeddedPromotionFailed", error
            )
            Unit
        }
        4 -> {
            // Only a loaded config state triggers a fetch, and other states are ignored. The fetch
            // runs on the binding's scope, so invoke returns without waiting for it.
            if (p1 is ConfigStateLoaded) {
                binding.coroutineScope.launch {
                    val config = (binding.configHolder as ConfigRepository).fetchConfig()
                    binding.requestHubConfigIfNeeded(config)
                }
            }
            Unit
        }
        else -> {
            val deviceId = p1 as String
            binding.logger
            Unit
        }
    }
}
