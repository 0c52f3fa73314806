/*
 * Keeps one AdCall per AdCallKey, and on each getOrCreate compares the requested config with the
 * one stored in its AdCallEntry. That comparison decides whether to create, rebuild, reconfigure
 * or reuse the call. createCall picks the AdCall implementation from the config's subtype and
 * passes this registry as a constructor argument to five of the six. All reads and writes of the
 * map happen inside getOrCreate under a single lock.
 */
package ads.load

import adcall.AdAdapterCall
import adcall.BridgeLoader
import adcall2.AnsAdCall
import adcall2.Auction2AdCall
import adcall2.Auction2ParallelAdCall
import adcall2.LordeTorCacher
import admob.pricing.PriceDiscoveryStateStore
import app.lifecycle.util.AppLifecycleProvider
import com.elvelin.mediation.config.adcall.AdCallConfig
import com.elvelin.mediation.config.adcall.AdCallConfig.AdAdapterCallConfig
import com.elvelin.mediation.config.adcall.AdCallConfig.AnsAdCallConfig
import com.elvelin.mediation.config.adcall.AdCallConfig.Auction2AdCallConfig
import com.elvelin.mediation.config.adcall.AdCallConfig.Auction2ParallelAdCallConfig
import com.elvelin.mediation.config.adcall.AdCallConfig.HbAdCallConfig
import com.elvelin.mediation.config.adcall.AdCallConfig.LordeTorAdCallConfig
import kotlinx.coroutines.CoroutineScope
import app.logging2.Logger2
import mediation.hb.HbAdCall
import rtb3.NotificationHandler as RtbNotificationHandler

/**
 * Registry of live [AdCall] instances, keyed by [AdCallKey]
 * (adUnitId, adUnitType, adCallId).
 *
 * The registry:
 * - Creates an [AdCall] if no entry exists
 * - Rebuilds an [AdCall] if the config type changed
 * - Reconfigures an existing [AdCall] if the config changed
 * - Reuses an [AdCall] if config is unchanged
 */
class AdCallRegistry internal constructor(
    private val adapterBridge: BridgeLoader,
    private val appLifecycleProvider: AppLifecycleProvider,
    private val priceDiscoveryStateStore: PriceDiscoveryStateStore,
    private val rtbNotificationHandler: RtbNotificationHandler,
    private val appScope: CoroutineScope,
) {
    /**
     * Monitor for getOrCreate; HashMap is not thread-safe, so the map is only touched while this
     * is held.
     */
    private val lock = Any()
    private val entries = HashMap<AdCallKey, AdCallEntry>()

    companion object {
        private fun log(message: String) {
            Logger2.internalLogger("mediation").log("[AdCallRegistry] $message")
        }
    }

    /**
     * Maps each config subtype to its AdCall class; the when has no else, so a new config subtype
     * needs a branch here before this compiles.
     */
    private fun createCall(
        key: AdCallKey,
        config: AdCallConfig,
    ): AdCall = when (config) {
        is AdAdapterCallConfig -> {
            AdAdapterCall(
                key,
                config,
                adapterBridge,
                appLifecycleProvider,
                appScope,
            )
        }
        is LordeTorAdCallConfig -> {
            LordeTorCacher(
                key,
                config,
                adCallRegistry = this,
                appLifecycleProvider,
                priceDiscoveryStateStore,
                appScope,
            )
        }
        is HbAdCallConfig -> {
            HbAdCall(
                key,
                config,
                this,
                adapterBridge,
                rtbNotificationHandler,
                appScope,
            )
        }
        is AnsAdCallConfig -> AnsAdCall(key, config, this, appScope)
        is Auction2AdCallConfig -> Auction2AdCall(key, config, this, appScope)
        is Auction2ParallelAdCallConfig -> Auction2ParallelAdCall(key, config, this, appScope)
    }

    /**
     * Returns the call for key by comparing against the stored config: no entry means create, a
     * different config class means rebuild, the same class but unequal by equals means
     * reconfigure, and an equal config means reuse. For example, an entry holding an
     * HbAdCallConfig asked with an AnsAdCallConfig is rebuilt, while an HbAdCallConfig differing
     * in one field is reconfigured in place. JVM monitors are reentrant, so a call constructed
     * here may call back into getOrCreate on the same thread.
     */
    fun getOrCreate(
        key: AdCallKey,
        config: AdCallConfig,
    ): AdCall = synchronized(lock) {
        val entry = entries[key]
        when {
            // No existing entry — create fresh
            entry == null -> {
                val call = createCall(key, config)
                log("create: $key (${config::class.simpleName})")
                entries[key] = AdCallEntry(call, config)
                return call
            }

            // Config type changed — rebuild and shut down the old call
            entry.lastConfig::class != config::class -> {
                log("rebuild: $key (${entry.lastConfig::class.simpleName} -> ${config::class.simpleName})")
                // The replacement is built before the old call is shut down, so if createCall
                // throws, the old call and its entry stay in place.
                val newCall =
                    createCall(key, config)
                entry.adCall.shutdown()
                entries[key] = AdCallEntry(newCall, config)
                return newCall
            }
            // Same type, config changed — reconfigure in place
            entry.lastConfig != config -> {
                val oldCall = entry.adCall
                log("reconfigure: $key (${config::class.simpleName})")
                // The instance is kept, so references handed out earlier stay current; the stored
                // config is then replaced so that an identical next request falls through to
                // reuse.
                oldCall.reconfigure(config)
                entries[key] = AdCallEntry(oldCall, config)
                return oldCall
            }

            // Same type and config — reuse as-is
            else -> {
                log("reuse: $key")
                return entry.adCall
            }
        }
    }
}
