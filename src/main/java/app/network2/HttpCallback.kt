/*
 * Bridges an OkHttp callback to two string callbacks: a transport failure passes the exception
 * message, or an empty string when it has none, to onError, and a response passes its body text to
 * onSuccess only for HTTP 200.
 */
package app.network2

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.net.HttpURLConnection

class HttpCallback(
    val onError: (String) -> Unit,
    val onSuccess: (String) -> Unit,
    val kind: Int,
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        when (kind) {
            0 -> onError(e.message.orEmpty())
            1 -> onError(e.message.orEmpty())
            else -> onError(e.message.orEmpty())
        }
    }

    override fun onResponse(call: Call, response: Response) {
        when (kind) {
            0 -> response.run {
                // The body is read in full before the status check, so a non-200 body is consumed
                // and dropped; a null body or any other status, for example 404, yields
                // onError("Response code is 404").
                val success = body?.string()?.takeIf { code == HttpURLConnection.HTTP_OK }
                if (success != null) {
                    onSuccess(success)
                } else {
                    onError("Response code is $code")
                }
            }
            1 -> response.run {
                val success = body?.string()?.takeIf { code == HttpURLConnection.HTTP_OK }
                if (success != null) {
                    onSuccess(success)
                } else {
                    onError("Response code is $code")
                }
            }
            else -> response.run {
                val success = body?.string()?.takeIf { code == HttpURLConnection.HTTP_OK }
                if (success != null) {
                    onSuccess(success)
                } else {
                    onError("Response code is $code")
                }
            }
        }
    }
}
