/*
 * Assembles the dynamic device info source from the Android Context and the LifecycleDataSource,
 * both resolved from the registry under the empty name. Nothing is cached here, so each invoke
 * resolves them again.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidDynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.LifecycleDataSource

internal class DynamicDeviceInfoDataSourceFactory(
    private val serviceRegistry: ServicesRegistry
    ) : () -> DynamicDeviceInfoDataSource {
    override fun invoke(): DynamicDeviceInfoDataSource {
        return AndroidDynamicDeviceInfoDataSource(
            serviceRegistry.resolveService(ServiceKey("", Context::class)),
            serviceRegistry.resolveService(ServiceKey("", LifecycleDataSource::class))
        )
    }
}
