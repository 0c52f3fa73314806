/*
 * Creates an AndroidMediationDataSource over the PUBLIC JsonStorage, resolved from the registry on
 * each invocation. It shares that storage name with the game server id reader.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidMediationDataSource
import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.services.core.misc.JsonStorage

internal class MediationDataSourceFactory(
    private val serviceRegistry: ServicesRegistry
    ) : () -> MediationDataSource {
    override fun invoke(): MediationDataSource {
        return AndroidMediationDataSource(
            serviceRegistry.resolveService(ServiceKey("PUBLIC", JsonStorage::class))
        )
    }
}
