package registrar

import app.sdk.init.AppServices

/** Puts one group of network adapter factories in the A11 core's adapter registry. */
interface AdapterRegistrar {
    fun register(appServices: AppServices)
}
