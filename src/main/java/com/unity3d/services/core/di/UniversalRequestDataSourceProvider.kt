/*
 * Creates a UniversalRequestDataSource over the DataStore named "universal_request.pb". The key
 * carries only the raw DataStore class, so the name alone decides which store arrives here.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource

import kotlin.jvm.functions.Function0

internal class UniversalRequestDataSourceProvider(private val registry: ServicesRegistry) :
    Function0<UniversalRequestDataSource> {
    override fun invoke(): UniversalRequestDataSource {
        return UniversalRequestDataSource(
            registry.resolveService(ServiceKey("universal_request.pb", DataStore::class)),
        )
    }
}
