/*
 * Sets the AdsInitializer mediated-demand flag, then registers one MediationAdapterFactory, built
 * with the task executor's scope, into the adapter-factory registry taken from AppServices.
 */
package com.elvelin.sirius.adapters.admob.mediation

import admob.AdsInitializer
import androidx.annotation.Keep
import app.lifecycle.util.MainThreadExecutor
import adapter.registry.AdapterRegistry as AdapterFactoryRegistry
import admob.mediation.MediationAdapterFactory
import registrar.AdapterRegistrar
import app.sdk.init.AppServices

/**
 * Registers the Google Mobile Ads mediation adapter factory into [AppServices].
 */
@Keep
class GoogleMediationAdapterRegistrar : AdapterRegistrar {

    /**
     * Both casts assume these concrete types; any other implementation throws ClassCastException
     * before the factory is registered, while the flag set on the next line stays true.
     */
    override fun register(appServices: AppServices) {
        AdsInitializer.mediatedDemandEnabled = true

        (appServices.adNetworkAdapterFactoryService as AdapterFactoryRegistry).registerFactories(
            MediationAdapterFactory(
                scope = (appServices.taskExecutorService as MainThreadExecutor).scope,
            )
        )
    }
}
