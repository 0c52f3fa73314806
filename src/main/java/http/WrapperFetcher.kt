package http

import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/** Fetches the VAST document that a wrapper's ad tag URI points to. */
object WrapperFetcher {
    class Response(val code: Int, val body: String?)

    private val client by lazy { OkHttpClient() }

    /**
     * A plain GET of [adTagUri]; [vastUrl], the address of the document holding the wrapper, is
     * not needed for it. A malformed URI or a failed call throws IOException, as the parser
     * expects; an unsuccessful status gives no body.
     */
    @Throws(IOException::class)
    fun fetchWrapper(adTagUri: String, vastUrl: String): Response {
        val url = adTagUri.trim().toHttpUrlOrNull() ?: throw IOException("Malformed wrapper URI")
        client.newCall(Request.Builder().url(url).build()).execute().use {
            return Response(it.code, if (it.isSuccessful) it.body?.string() else null)
        }
    }
}
