/*
 * Describes one GET request and carries out the connection and the result delivery for LoadTask.
 * openConnection sets the headers, turns off caching and automatic redirects, and follows
 * redirects itself by recursion up to MAX_REDIRECTS hops. deliver posts a non-null result, or the
 * owner's stored error when the result is null, to the owner's scope on the provider's dispatcher.
 * Without an owner, deliver does nothing.
 */
package app.web

import android.text.TextUtils
import app.flow2.PreferencesUtils
import app.uri.UriNormalizer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL

class ResourceLoader(
    val url: String,
    val headers: HashMap<String, String>,
    val queryParams: HashMap<String, String>,
    val parser: ResponseParser?,
    val owner: LoadOwner?
) {

    var queue: Gate? = null
    var task: LoadTask? = null

    fun openConnection(s: String): HttpURLConnection = openConnection(s, 0)

    private fun openConnection(s: String, hops: Int): HttpURLConnection {
        val address = URL(s)
        var connection: HttpURLConnection? = null
        try {
            connection = address.openConnection() as HttpURLConnection
            // Automatic following is turned off so each Location can be checked before it is
            // requested.
            connection.instanceFollowRedirects = false
            connection.useCaches = false
            connection.requestMethod = "GET"
            // Headers are applied again on every hop because each redirect opens a new connection
            // using the same map.
            for (entry in headers.entries) {
                connection.setRequestProperty(entry.key, entry.value)
            }
            // Redirects are followed manually, and only to valid URLs
            when (connection.responseCode) {
                // A redirect is followed only when Location is non-empty and valid and the hop
                // limit is not reached. Otherwise the 3xx connection is returned as is.
                301, 302, 303, 305, 307, 308 -> {
                    val nextUrl = connection.getHeaderField("Location")
                    if (!TextUtils.isEmpty(nextUrl)) {
                        // hops counts the redirects already followed: starting at 0, the 20th
                        // redirect is followed with hops 19, and a 21st 3xx response is returned
                        // as is.
                        if (UriNormalizer.isValidUrl(nextUrl) && hops < MAX_REDIRECTS) {
                            // The old connection is closed before recursing, so only the final
                            // connection stays open.
                            PreferencesUtils.disconnect(connection)
                            return openConnection(nextUrl, hops + 1)
                        }
                    }
                }
            }
            return connection
        } catch (e: Throwable) {
            PreferencesUtils.disconnect(connection)
            throw e
        }
    }

    fun deliver(result: Any?) {
        val currentOwner = owner ?: return
        val provider = currentOwner.provider
        if (result != null) {
            val coroutineContext: CoroutineDispatcher = provider.dispatcher
            currentOwner.scope.launch(coroutineContext) {
                deliverResult(currentOwner, result)
            }
        } else {
            // A null result is treated as a failure, and the owner's own error is sent instead.
            val error = currentOwner.error
            val coroutineContext: CoroutineDispatcher = provider.dispatcher
            currentOwner.scope.launch(coroutineContext) {
                deliverError(currentOwner, error)
            }
        }
    }

    companion object {
        val lock = Gate()

        // Same as the platform's default http.maxRedirects
        private const val MAX_REDIRECTS = 20
    }
}
