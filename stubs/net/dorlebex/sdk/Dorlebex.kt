// Stand-in for the ad network SDK's entry point (the SDK and its ad server are not served):
// initialization checks the ids and succeeds; the ads that it serves never fill.
package net.dorlebex.sdk

import android.app.Activity

object Dorlebex {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun initialize(activity: Activity, publisherId: String?, securityToken: String?, listener: DorlebexInitializationListener?) {
        if (publisherId.isNullOrEmpty() || securityToken.isNullOrEmpty()) {
            listener?.onInitError(DorlebexError(1, "publisherId and securityToken are required"))
            return
        }
        initialized = true
        listener?.onInitSuccess()
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    internal val noFill get() = DorlebexError(if (initialized) 2 else 1, if (initialized) "No fill" else "SDK not initialized")
}
