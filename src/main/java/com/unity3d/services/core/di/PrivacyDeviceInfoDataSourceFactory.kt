/*
 * Constructs an AndroidPrivacyDeviceInfoDataSource whose only dependency is the Android Context,
 * looked up in the registry under the empty name each time the factory runs.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidPrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource

internal class PrivacyDeviceInfoDataSourceFactory(
    private val serviceRegistry: ServicesRegistry
): () -> PrivacyDeviceInfoDataSource {
    override fun invoke(): PrivacyDeviceInfoDataSource {
        return AndroidPrivacyDeviceInfoDataSource(
            serviceRegistry.resolveService(ServiceKey("", Context::class))
        )
    }
}
