/*
 * Assembles the static device info source from four registry services: Context, the
 * ByteStringDataSource named glinfo.pb, AnalyticsDataSource and StoreDataSource.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidStaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StoreDataSource

internal class StaticDeviceInfoDataSourceFactory(
    private val serviceRegistry: ServicesRegistry
    ) : () -> StaticDeviceInfoDataSource {
    override fun invoke(): StaticDeviceInfoDataSource {
        // Only the byte-string source is looked up by a non-empty name, and glinfo.pb must match
        // its registration. The other three use the empty name, and the StoreDataSource result is
        // cast explicitly before being passed.
        return AndroidStaticDeviceInfoDataSource(
            serviceRegistry.resolveService(ServiceKey("", Context::class)),
            serviceRegistry.resolveService(ServiceKey("glinfo.pb", ByteStringDataSource::class)),
            serviceRegistry.resolveService(ServiceKey("", AnalyticsDataSource::class)),
            serviceRegistry.resolveService(ServiceKey("", StoreDataSource::class))as StoreDataSource
        )
    }
}
