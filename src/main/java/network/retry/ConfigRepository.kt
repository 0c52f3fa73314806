/*
 * Holds the Android context, ad config and environment info that are set after construction, and
 * offers suspend getters built on them. An inventory config is only exposed once it carries the
 * one accepted version, and a background poll waits for it.
 */
package network.retry

import android.content.Context
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import environment.EnvironmentInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.config.AdConfig2
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

abstract class ConfigRepository : ConfigSource {
    /**
     * All three lateinit fields must be assigned before any getter uses them, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var felisConfig: AdConfig2
    lateinit var environmentInfo: EnvironmentInfo

    @JvmField
    var inventoryConfig: InventoryConfig? = null

    suspend fun fetchAdsId(): String? = felisConfig.getAds()?.id
    suspend fun fetchProviderKey(): String? = felisConfig.getProvider()?.key
    /**
     * If the config has no version or no name, the environment's version name is used.
     */
    suspend fun fetchVersionName(): String? = felisConfig.getVersion()?.name ?: environmentInfo.getVersionName()

    /**
     * Moves the polling loop onto the IO dispatcher, so the caller suspends until a config is
     * found or the polls run out.
     */
    suspend fun loadInventoryConfig(): InventoryConfig? = withContext(Dispatchers.IO) {
        ConfigPollLoop(this@ConfigRepository).run()
    }

    fun getInventoryConfig(): InventoryConfig? {
        val config = inventoryConfig
        // Only an exact string match on navidadVersion counts, and any other version reads as
        // null, so the poll keeps waiting.
        return if (config?.let { it.navidadVersion } == "8.7.1") config else null
    }

    companion object {
        val POLL_INTERVAL: Duration = 100.toDuration(DurationUnit.MILLISECONDS)
    }
}
