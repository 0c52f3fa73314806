package mediation.hb

import adcall.BridgeLoader
import ads2.AdAdapter
import ads.load.AdCallKey
import ads.load.AdLoadParameters
import ads.error.Success
import app.logging2.ApiEndpoints
import app.rtb6.SignalsAware
import app.tree.TreeRegistry
import com.elvelin.mediation.config.adcall.AdCallConfig
import com.elvelin.mediation.config.adcall.adapter.AdAdapterConfig
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration

/**
 * Bidders grouped by the donor adapter that renders them.
 */
internal data class DonorGroup(val config: AdAdapterConfig, val entries: MutableList<Pair<String, String>>) // (auctionKey, networkId)

/**
 * Runs the token sweep for RTB bidders: for each donor adapter that renders a bidder, instantiate that donor,
 * pull its SDK tokens for its bidders, release the donor.
 * Bounded by a budget; on timeout the results collected so far are kept.
 */
internal class TokenSweeper(
    private val adapterBridge: BridgeLoader
) {

    /**
     * Sweeps signals from donors. Returns token map keyed by auction key.
     */
    suspend fun sweep(
        request: AdCallKey,
        bidders: LinkedHashMap<String, RtbBidderPayload>, // auctionKey → RtbBidderPayload
        configs: List<AdAdapterConfig>,
        pool: AdLoadParameters,
        budget: Duration
    ): Map<String, Any> {
        // Group winners by donor activity
        val donorGroups = LinkedHashMap<String, DonorGroup>() // adapterId → group

        bidders.forEach { (auctionKey, bidder) ->
            // Find the config for this bidder's adapter
            val config = configs.firstOrNull { it.enabled && it.id in (bidder.rendererIds ?: emptyList()) }
            if (config != null) {
                // The bidder's own networkId overrides the donor config's.
                val networkId = bidder.networkId ?: config.networkId ?: return@forEach
                donorGroups.getOrPut(config.id) { DonorGroup(config, mutableListOf()) }
                    .entries.add(auctionKey to networkId)
            }
        }

        if (donorGroups.isEmpty()) return emptyMap()

        // Every donor writes from its own coroutine, and entries written before a timeout must
        // survive, so a concurrent map is used.
        val results = ConcurrentHashMap<String, Any>()
        // Null only when the budget expires; coroutineScope otherwise waits for every donor to
        // finish.
        val completed = withTimeoutOrNull(budget) {
            coroutineScope {
                donorGroups.values.forEach { group ->
                    launch { mint(request, group, pool, results) }
                }
            }
        }

        if (completed == null) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").info(
                "[TokenSweep] %s budget (%s) expired — keeping %d/%d donor results",
                request.adCallId, budget, results.size, donorGroups.size
            )
        }

        return results.toMap()
    }

    internal suspend fun mint(
        request: AdCallKey,
        group: DonorGroup,
        pool: AdLoadParameters,
        results: ConcurrentHashMap<String, Any>
    ) {
        var adapter: AdAdapter? = null
        try {
            // Create donor adapter
            val donorKey = request.copy(adCallId = group.config.id)
            val callConfig = AdCallConfig.AdAdapterCallConfig(adapter = group.config)
            val creation = adapterBridge.createAdapter(donorKey, callConfig, pool.bannerAdSize)

            if (creation !is Success || creation.value == null) {
                ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").info(
                    "[TokenSweep] donor %s not creatable — its bidders bid untokened",
                    group.config.id
                )
                return
            }

            // Assigned before the SignalsAware check so that the finally block releases a created
            // donor even when it yields no tokens.
            adapter = creation.value as AdAdapter
            val tokenSource = adapter as? SignalsAware
            if (tokenSource == null) {
                ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").info(
                    "[TokenSweep] donor %s is not a token source",
                    group.config.id
                )
                return
            }

            val tokens = tokenSource.collectSignals(pool.applicationContext, pool.loadActivity) ?: emptyMap()

            // Map tokens back to auction keys by networkId
            group.entries.forEach { (auctionKey, networkId) ->
                val token = tokens[networkId]
                // Bidders without a token are left out of the result rather than mapped to null.
                if (token != null) {
                    results[auctionKey] = token
                }
            }
        } catch (ce: CancellationException) {
            // Cancellation must be rethrown: the catch-all below would otherwise swallow the
            // budget timeout, and the sweep could not stop this donor.
            throw ce
        } catch (t: Throwable) {
            ApiEndpoints.internal(TreeRegistry.nullTree, "mediation").error(
                t, "[TokenSweep] donor %s crashed", group.config.id
            )
        } finally {
            // Release donor adapter
            val created = adapter
            if (created != null) {
                // The release has to run even when the budget expired and this coroutine is
                // already cancelled; without NonCancellable, any suspension inside the release
                // would throw instead.
                withContext(NonCancellable) {
                    // The release block was missing from the tree: inferred as the adapter cleanup that BridgeLoader runs.
                    created.cleanup()
                }
            }
        }
    }
}
