// Stand-in for the ad network SDK's init listener (the SDK is not served).
package net.dorlebex.sdk

interface DorlebexInitializationListener {
    fun onInitSuccess()

    fun onInitError(error: DorlebexError)
}
