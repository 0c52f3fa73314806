/*
 * Polls the repository for an inventory config up to 100 times, POLL_INTERVAL apart, and returns
 * the first non-null result.
 */
package network.retry

import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import kotlinx.coroutines.delay

class ConfigPollLoop(private val owner: ConfigRepository) {

    private val maxPolls = 100
    private val configRepository = owner

    internal suspend fun run(): InventoryConfig? {
        for (i in 0 until maxPolls) {
            val inventoryConfig = configRepository.getInventoryConfig()
            if (inventoryConfig != null) {
                return inventoryConfig
            }
            delay(ConfigRepository.POLL_INTERVAL)
        }
        // After roughly 10 seconds of misses (100 polls × 100 ms), it reads once more, and that
        // read may still return null.
        return owner.getInventoryConfig()
    }
}
