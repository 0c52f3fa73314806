/*
 * Wraps the TcfDataSource resolved from the registry under the empty name in a new
 * AndroidTcfRepository on each invocation.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.TcfDataSource
import com.unity3d.ads.core.data.repository.AndroidTcfRepository
import com.unity3d.ads.core.data.repository.TcfRepository

internal class TcfRepositoryFactory(
private val serviceRegistry: ServicesRegistry
): () -> TcfRepository {
    override fun invoke(): TcfRepository {
        return AndroidTcfRepository(
            serviceRegistry.resolveService(ServiceKey("", TcfDataSource::class))
        )
    }
}
