package ads.consent

import java.io.InputStream
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the inventory's ad config (each ad unit's networks, in order): a fetched config is saved to
 * adsConfig.json and read back from there.
 */
class UpdateService(val updateData: UpdateDataHolder, val scope: CoroutineScope) {
    val configRepository: Any get() = updateData

    /** Reads the saved config again. */
    suspend fun checkForUpdates() = refreshConfig(this)

    /** Takes a fetched config: parses and saves it. */
    suspend fun update(input: InputStream) = saveConfigCoroutine(updateData, input)

    /** The ad units read the held config at each load, so a reload needs no more. */
    fun onConfigLoaded() = Unit
}
