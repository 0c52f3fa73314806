package ads.consent

import androidx.work.WorkManager
import com.ixtenix.inventory.navidad.o7.config.NavidadInventoryConfig
import com.ixtenix.inventory.navidad.o7.work.ConfigUpdateWorker
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import networking.HttpMethod
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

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

    /**
     * Has ConfigUpdateWorker fetch the config (GET rest/nC/v1 of the config server) and take it, once the device is
     * online; a failed fetch is tried again after the config's retry interval.
     */
    fun checkForUpdates() = ConfigUpdateWorker.scheduleUpdate(WorkManager.getInstance(updateData.context),
        (updateData.config?.navidadConfig ?: NavidadInventoryConfig()).configRetryInterval ?: NavidadInventoryConfig().configRetryInterval!!)

    /** The config server's answer to [method] [path], with the app's key as the query's appKey; an HTTP error throws. */
    suspend fun fetch(method: HttpMethod, path: String, headers: Map<String, String>, appKey: String): InputStream =
        withContext(Dispatchers.IO) {
            val url = (serverBaseUrl.trimEnd('/') + path).toHttpUrl().newBuilder().addQueryParameter("appKey", appKey).build()
            val request = Request.Builder().url(url).headers(headers.toHeaders())
                .method(method.name, if (method == HttpMethod.POST) ByteArray(0).toRequestBody() else null).build()
            val response = httpClient.newCall(request).execute()
            if (!response.isSuccessful) response.close().also { throw IOException("HTTP ${response.code} for $path") }
            response.body!!.byteStream()
        }

    /** Takes a fetched config: parses and saves it. */
    suspend fun update(input: InputStream) = saveConfigCoroutine(updateData, input)

    /** The ad units read the held config at each load, so a reload needs no more. */
    fun onConfigLoaded() = Unit
}
