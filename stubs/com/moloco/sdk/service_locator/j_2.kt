// Stand-in for the ad SDK's event service locator (the SDK is not served): one shared instance.
package com.moloco.sdk.service_locator

object j_2 {
    private val events = Any()

    @JvmStatic
    fun a(): Any = events
}
