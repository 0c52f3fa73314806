package app.async2

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the request again, up to [retries] more times, while it fails with an IOException. */
class RetryInterceptor(private val retries: Int) : AsyncScope {
    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                if (attempt++ >= retries) throw e
            }
        }
    }
}
