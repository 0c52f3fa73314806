/*
 * Supplies a DataMigration over ByteStringStore, built as FetchGLInfoDataMigration around a
 * GetOpenGLRendererInfo resolved from the registry. The return type must stay
 * DataMigration<ByteStringStore> to match the store the migration is applied to.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataMigration
import com.unity3d.ads.core.data.datasource.FetchGLInfoDataMigration
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import com.unity3d.ads.datastore.ByteStringStoreOuterClass

internal class FetchGLInfoDataMigrationFactory(
    private val serviceRegistry: ServicesRegistry
    ) : () -> DataMigration<ByteStringStoreOuterClass.ByteStringStore> {
    override  fun invoke() : DataMigration<ByteStringStoreOuterClass.ByteStringStore> {
       return  FetchGLInfoDataMigration(
            serviceRegistry.resolveService(ServiceKey("", GetOpenGLRendererInfo::class))
        )
    }
}
