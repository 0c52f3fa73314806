/*
 * Builds an AndroidStoreDataSource from the registry's Context. The static device info factory
 * then resolves this StoreDataSource as one of its four dependencies.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidStoreDataSource
import com.unity3d.ads.core.data.datasource.StoreDataSource

internal class StoreDataSourceFactory(
    private val serviceRegistry: ServicesRegistry
    ) :()->StoreDataSource{
    override fun invoke(): StoreDataSource {
        return AndroidStoreDataSource(
            serviceRegistry.resolveService(ServiceKey("", Context::class))
        )
    }
}
