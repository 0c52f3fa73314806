/*
 * Builds a DeviceInfoRepository from the static, dynamic and privacy device-info data sources plus
 * the SessionRepository. All four are resolved from the registry on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.repository.AndroidDeviceInfoRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository

import kotlin.jvm.functions.Function0

internal class DeviceInfoRepositoryProvider(private val registry: ServicesRegistry) :
    Function0<DeviceInfoRepository> {
    override fun invoke(): DeviceInfoRepository {
        // Each argument has a distinct type, so a lookup can only fill its own slot. Because the
        // SessionRepository is resolved here, whatever the registry needs to supply it must be
        // available whenever device info is requested.
        return AndroidDeviceInfoRepository(
            registry.resolveService(ServiceKey("", StaticDeviceInfoDataSource::class)),
            registry.resolveService(ServiceKey("", DynamicDeviceInfoDataSource::class)),
            registry.resolveService(ServiceKey("", PrivacyDeviceInfoDataSource::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
        )
    }
}
