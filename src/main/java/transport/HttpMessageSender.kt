package transport

import app.tree.TreeRegistry
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Posts the sealed (JWE compact) body over HTTP on [dispatcher]; the plain body only goes to the log. */
class HttpMessageSender(
    private val client: OkHttpClient,
    val dispatcher: CoroutineDispatcher,
) : MessageSender {

    override suspend fun send(url: String, unencryptedBody: String, jweBody: String): Boolean {
        TreeRegistry.nullTree.debug("[HttpMessageSender] POST $url: $unencryptedBody")
        val request = Request.Builder().url(url).post(jweBody.toRequestBody("application/jose".toMediaType())).build()
        return try {
            client.newCall(request).execute().use { it.isSuccessful }
        } catch (e: IOException) {
            TreeRegistry.nullTree.debug("[HttpMessageSender] send failed: ${e.message}")
            false
        }
    }
}
