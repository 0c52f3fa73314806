/*
 * Delegates to the module to wrap a registry DataStore into a ByteStringDataSource.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.datastore.ByteStringStoreOuterClass.ByteStringStore

internal class GatewayCacheDataStoreFactory(
private val module: UnityAdsModule,
private val serviceRegistry: ServicesRegistry,
) : () -> ByteStringDataSource {
    override fun invoke(): ByteStringDataSource {
        // The key carries only the raw DataStore class, so the name gateway_cache.pb selects the
        // store, and the generic cast is unchecked at runtime.
        return module.gatewayCacheDataStore(
            serviceRegistry.resolveService(ServiceKey("gateway_cache.pb", DataStore::class)) as DataStore<ByteStringStore>
        )
    }
}
