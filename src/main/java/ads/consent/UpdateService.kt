package ads.consent

import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Keeps the inventory's ad config (each ad unit's networks, in order): fetched from the config
 * server, saved to adsConfig.json and read back from there.
 */
class UpdateService(
    val updateData: UpdateDataHolder,
    val scope: CoroutineScope,
    private val httpClient: OkHttpClient,
    private val serverBaseUrl: String,
) {
    val configRepository: Any get() = updateData

    /** Fetches the config (GET rest/nC/v1 of the config server) and takes it; when that fails, reads the saved one again. */
    suspend fun checkForUpdates() {
        val fetched = withContext(Dispatchers.IO) {
            runCatching {
                val request = Request.Builder().url(serverBaseUrl.trimEnd('/') + CONFIG_PATH)
                    .header("Accept", "application/json").header("Content-Type", "application/json").build()
                httpClient.newCall(request).execute().use { response ->
                    if (response.isSuccessful) response.body?.byteStream()?.let { update(it) } else null
                }
            }.getOrNull()
        }
        if (fetched == null) refreshConfig(this)
    }

    /** Takes a fetched config: parses and saves it. */
    suspend fun update(input: InputStream) = saveConfigCoroutine(updateData, input)

    /** The ad units read the held config at each load, so a reload needs no more. */
    fun onConfigLoaded() = Unit

    private companion object {
        const val CONFIG_PATH = "/rest/nC/v1"
    }
}
