/*
 * A one-argument function object that routes a result by kind. Kinds 0 to 3 forward the string
 * argument to the engine's HubMapPlugin as hub config loaded, hub config failed, embedded
 * promotion loaded or embedded promotion failed. Kind 4 starts a hub config refresh when the
 * argument is an AdapterImpl. Every branch returns Unit.
 */
package app.dispatch2

import app.engine.bridge.EngineBridge
import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import kotlinx.coroutines.launch
import promo.AdapterImpl

class LanviTecCallback(
    binding: LanviTecBindingImpl,
    kind: Int,
) : (Any?) -> Any? {
    private val binding = binding

    private val kind = kind

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Kinds 0 to 3 cast p1 to String, so a null or non-string argument throws before
            // anything is sent.
            0 -> {
                (binding.engineMessenger as EngineBridge).sendMessage(
                    "HubMapPlugin",
                    "OnHubConfigLoaded",
                    p1 as String
                )
                return Unit
            }

            1 -> {
                (binding.engineMessenger as EngineBridge).sendMessage(
                    "HubMapPlugin",
                    "OnHubConfigFailed",
                    p1 as String
                )
                return Unit
            }

            2 -> {
                (binding.engineMessenger as EngineBridge).sendMessage(
                    "HubMapPlugin",
                    "OnEmbeddedPromotionLoaded",
                    p1 as String
                )
                return Unit
            }

            3 -> {
                (binding.engineMessenger as EngineBridge).sendMessage(
                    "HubMapPlugin",
                    "OnEmbeddedPromotionFailed",
                    p1 as String
                )
                return Unit
            }

            4 -> {
                if (p1 is AdapterImpl) {
                    // refresh suspends, so it runs in a new coroutine on the binding's scope, and
                    // this call returns before the refresh finishes.
                    binding.scope.launch { HubConfigRefresher(binding).refresh() }
                }
                return Unit
            }

            else -> {
                // Unknown kinds still cast p1, so they also throw on a null or non-string argument
                // before returning.
                p1 as String
                binding.logger
                return Unit
            }
        }
    }
}
