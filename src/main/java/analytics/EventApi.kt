/*
 * Declares a Retrofit suspend call that posts a batch of analytics events with signature headers
 * and returns the raw response.
 */
package analytics

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

internal interface EventApi {

    @POST("/rest/data/v3/events")
    suspend fun sendEvents(
        @Body events: List<O7AnalyticsEvent>,
        @HeaderMap signature: Map<String, String>
    ): Response<Unit>

}
