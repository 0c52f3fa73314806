package network.api

import et.b_2
import et.u_2

interface AppUsersApi {

    /**
     * Suspends until the call finishes and declares no return value.
     */
    @b_2("/rest/apps/appUsers")
    suspend fun getAppUsers(
        @u_2 params: Map<String, String>
    )
}
