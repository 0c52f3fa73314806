/*
 * Retrofit GET to /rest/apps/appUsers, with query parameters taken from the map and the response
 * body ignored.
 */
package app.network4

import retrofit2.http.GET
import retrofit2.http.QueryMap

internal interface AppUsersApi {

    @GET("/rest/apps/appUsers")
    suspend fun fetchAppUsers(@QueryMap params: Map<String, String>): Unit?
}
