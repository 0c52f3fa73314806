package app.network4

import Jr.b_2
import Jr.u_2

internal interface AppUsersApi {

    /**
     * Suspends until the call completes; the result carries no body, only Unit or null.
     */
    @b_2("/rest/apps/appUsers")
    suspend fun fetchAppUsers(@u_2 params: Map<String, String>): Unit?
}
