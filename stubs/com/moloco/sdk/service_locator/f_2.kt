// Stand-in for the ad SDK's device service locator (the SDK is not served): one shared instance.
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.services.M_2

object f_2 {
    @JvmField
    val e: Lazy<M_2> = lazy { object : M_2 {} }
}
