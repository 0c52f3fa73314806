/*
 * Creates an adapter through the call's bridge and publishes the outcome into the call's
 * pending-fill slot. A crash while creating is logged and dropped, while a Failure result is
 * logged but still published. If the call's config generation has changed since this action was
 * made, the result goes to cleanup instead. A published result replaces any earlier pending entry,
 * whose result is then passed to cleanup, and the call's error is refreshed last.
 */
package adcall

import ads.error.Failure
import ads.model.BannerSize
import app.logging2.tagged
import app.tree.TreeRegistry
import com.elvelin.mediation.config.adcall.AdCallConfig
import java.util.concurrent.CancellationException

internal class AdapterPrepareAction(
    private val adCall: AdAdapterCall,
    private val config: AdCallConfig.AdAdapterCallConfig,
    private val adapterParams: BannerSize,
    private val generation: Long,
) {

    suspend operator fun invoke() {
        // Create the adapter and let it prepare.
        val result = try {
            adCall.adapterBridge.createAdapter(
                adCall.adKey,
                config,
                adapterParams,
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the catch-all below cannot swallow coroutine
            // cancellation.
            throw e
        } catch (e: Throwable) {
            TreeRegistry.nullTree.tagged("mediation").error(
                e,
                "AdCall %s adapter preparation crashed",
                adCall.adKey.adCallId
            )
            return
        }

        // A Failure is only logged here; it still continues below and can become the pending fill.
        if (result is Failure) {
            TreeRegistry.nullTree.tagged("mediation").error(
                result.error.throwable,
                "AdCall %s adapter preparation failed: %s",
                adCall.adKey.adCallId, result.error.message
            )
        }

        // A result from an outdated config generation is cleaned up instead of published.
        if (generation != adCall.configGeneration.get()) {
            adCall.cleanupIfSuccess(result)
            return
        }
        // The swap returns the entry it replaced, which no longer sits in the slot, so its result
        // is handed to cleanup.
        val displacedEntry = adCall.pendingFill.getAndSet(
            LoadOutcome(result = result, params = adapterParams)
        )
        adCall.cleanupIfSuccess(displacedEntry?.result)
        adCall.refreshError()
    }
}
