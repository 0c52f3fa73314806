package com.elvelin.mediation.config.adcall

import app.config.moshi.registryIds
import app.config.moshi.validateAuctionChallengerSlots
import mediation.AdapterKind
import com.elvelin.mediation.config.adcall.adapter.AdAdapterConfig
import com.elvelin.mediation.config.adcall.cacher.CacherConfig
import com.elvelin.mediation.config.adcall.cacher.PriceDiscoveryConfig
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import java.math.BigDecimal

/**
 * A node of the ad-call configuration tree. Aggregate configs nest further ad calls.
 */
sealed interface AdCallConfig {
    /**
     * A1AC — a single ad adapter, with an optional floor price.
     */
    @JsonClass(generateAdapter = true)
    data class AdAdapterCallConfig(
        val adapter: AdAdapterConfig,
        val floorPrice: BigDecimal? = null,
    ) : AdCallConfig

    /** A2PBC — an [auction] slot paired with a [challenger] slot. */
    @JsonClass(generateAdapter = true)
    data class Auction2AdCallConfig(
        val auction: AdCallConfig,
        val challenger: AdCallConfig,
        val floorPrice: BigDecimal? = null,
    ) : AdCallConfig {
        /**
         * The slot check runs on construction, so an invalid pair throws JsonDataException and no object is
         * created.
         */
        init {
            validateAuctionChallengerSlots("A2PBC", auction, challenger)
        }
    }

    /** A2PBP — an [auction] slot paired with a [challenger] slot. */
    @JsonClass(generateAdapter = true)
    data class Auction2ParallelAdCallConfig(
        val auction: AdCallConfig,
        val challenger: AdCallConfig,
        val floorPrice: BigDecimal? = null,
    ) : AdCallConfig {
        init {
            validateAuctionChallengerSlots("A2PBP", auction, challenger)
        }
    }

    /** YieldO — [children] ad calls with cacher and price discovery settings. */
    @JsonClass(generateAdapter = true)
    data class LordeTorAdCallConfig(
        val children: List<AdCallConfig> = emptyList(),
        val cacherConfig: CacherConfig = CacherConfig(),
        val priceDiscoveryConfig: PriceDiscoveryConfig = PriceDiscoveryConfig(),
        val floorPrice: BigDecimal? = null,
    ) : AdCallConfig {
        /**
         * Counts run over the flattened ids of all children, so an id repeated inside a single
         * child also fails. Children giving [a, b] and [b] report {b}. An empty children list
         * passes.
         */
        init {
            // Registry ids used by more than one child.
            val shared = children.flatMapTo(ArrayList()) { it.registryIds() }
                .groupingBy { it }.eachCount().filterValues { it > 1 }.keys
            if (shared.isNotEmpty()) throw JsonDataException("duplicate child registry ids (aA.aAI): $shared")
        }
    }

    /** HB — one [loader] adapter with its [renderers]. */
    @JsonClass(generateAdapter = true)
    data class HbAdCallConfig(
        val loader: AdAdapterConfig,
        val renderers: List<AdAdapterConfig> = emptyList(),
        val bidTimeoutSeconds: Int? = null,
        val floorPrice: BigDecimal? = null,
    ) : AdCallConfig {
        init {
            if (AdapterKind.fromValue(loader.kind) != AdapterKind.HB_LOADER) {
                throw JsonDataException("HB lAA fI must be HB_LOADER, got \"${loader.kind}\"")
            }
            renderers.forEach { r ->
                if (AdapterKind.fromValue(r.kind) != AdapterKind.HB_RENDERER) {
                    throw JsonDataException("HB rAAs fI must be HB_RENDERER, got \"${r.kind}\" on ${r.id}")
                }
            }
            // Each duplicate is reported once, as a set. Renderers [x, x, y] report {x}.
            val duplicateIds = renderers.map(AdAdapterConfig::id)
                .groupingBy { it }.eachCount().filterValues { it > 1 }.keys
            if (duplicateIds.isNotEmpty()) throw JsonDataException("duplicate HB renderer ids (rAAs.aAI): $duplicateIds")
            if (loader.id in renderers.map { it.id }) {
                throw JsonDataException("HB loader and a renderer share the id \"${loader.id}\"")
            }
            // An active loader needs some bidder whose renderer ids reach an active renderer.
            if (loader.enabled) {
                // Only active renderers count, so a bidder that names only inactive ones does not
                // make the loader resolvable.
                val activeRendererIds = renderers.filter { it.enabled }.map { it.id }.toSet()
                // A missing payload or bidder map yields no bidders, so an active loader then
                // always fails the check below.
                val bidders = loader.rtbPayload?.bidders?.values ?: emptyList()
                val resolvable = bidders.any { bidder ->
                    (bidder.rendererIds ?: emptyList()).any { it in activeRendererIds }
                }
                if (!resolvable) throw JsonDataException("HB has no bidder resolvable to an active renderer")
            }
            // A null timeout skips the check, and zero is rejected along with negatives.
            bidTimeoutSeconds?.let { if (it <= 0) throw JsonDataException("HB bid timeout (bTS) must be > 0") }
        }
    }

    /** ANS — a non-empty set of ad-call [slots]. */
    @JsonClass(generateAdapter = true)
    data class AnsAdCallConfig(
        val slots: List<AdCallConfig> = emptyList(),
        val floorPrice: BigDecimal? = null,
    ) : AdCallConfig {
        init {
            // Slots defaults to empty, so omitting it throws here, before the duplicate scan.
            if (slots.isEmpty()) throw JsonDataException("ANS requires at least one slot (aCs)")
            // Registry ids used by more than one slot.
            val shared = slots.flatMapTo(ArrayList()) { it.registryIds() }
                .groupingBy { it }.eachCount().filterValues { it > 1 }.keys
            if (shared.isNotEmpty()) throw JsonDataException("ANS slots share registry ids: $shared")
        }
    }
}
