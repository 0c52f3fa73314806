/*
 * Tags each request's socket traffic with the calling thread's hash code, then clears the tag.
 */
package app.network.interceptors

import android.net.TrafficStats
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that adds TrafficStats tags to track network traffic.
 */
internal class TrafficStatsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode())
        return try {
            chain.proceed(chain.request())
        } finally {
            // Runs even if proceed throws, so the tag never outlives the call on this thread.
            TrafficStats.clearThreadStatsTag()
        }
    }
}
