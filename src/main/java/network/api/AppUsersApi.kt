/*
 * Retrofit GET to /rest/apps/appUsers with the given query map; it returns no body.
 */
package network.api

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface AppUsersApi {

    @GET("/rest/apps/appUsers")
    suspend fun getAppUsers(
        @QueryMap params: Map<String, String>
    )
}
