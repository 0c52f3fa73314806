/*
 * Registers the Google ad-network adapter factories with the SDK's adapter registry. It takes one
 * coroutine scope from the task executor and passes it to every factory: the default AdMob
 * factory, the AdMobHbFactory, and two GoogleAdManagerFactory instances.
 */
package com.elvelin.sirius.adapters

import ads.admanager.adapter.GoogleAdManagerFactory
import admob.AdMobDefaultFactory
import admob.AdMobHbFactory
import androidx.annotation.Keep
import app.lifecycle.util.MainThreadExecutor
import mediation.AdapterKind as NetworkMapperHolder
import registrar.AdapterRegistrar
import adapter.registry.AdapterRegistry
import app.sdk.init.AppServices

/**
 * Registers all Google-owned network adapter factories with the SDK.
 */
@Keep
class GoogleAdapterRegistrar : AdapterRegistrar {
    override fun register(appServices: AppServices) {
        // Both casts require these exact implementations; any other service type throws
        // ClassCastException before anything is registered.
        val coroutineScope = (appServices.taskExecutorService as MainThreadExecutor).scope
        val adNetworkAdapterFactoryService = appServices.adNetworkAdapterFactoryService as AdapterRegistry

        adNetworkAdapterFactoryService.registerFactories(AdMobDefaultFactory(coroutineScope))
        adNetworkAdapterFactoryService.registerFactories(AdMobHbFactory(coroutineScope))
        // Google Ad Manager: DEFAULT and MEDIATION factories.
        adNetworkAdapterFactoryService.registerFactories(
            GoogleAdManagerFactory(coroutineScope, NetworkMapperHolder.DEFAULT),
        )
        // The same factory class is registered a second time, and only the kind argument tells the
        // two apart.
        adNetworkAdapterFactoryService.registerFactories(
            GoogleAdManagerFactory(coroutineScope, NetworkMapperHolder.MEDIATION),
        )
    }
}
