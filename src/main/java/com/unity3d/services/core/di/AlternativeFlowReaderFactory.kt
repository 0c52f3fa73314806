/*
 * Function-style factory that builds a new AlternativeFlowReader on each call. Its
 * ConfigurationReader and SessionRepository both come from the services registry under the empty
 * name, passed in that order.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.services.core.configuration.ConfigurationReader

internal class AlternativeFlowReaderFactory(
    private val serviceRegistry: ServicesRegistry
): () -> AlternativeFlowReader {
    override fun invoke(): AlternativeFlowReader {
        return AlternativeFlowReader(
            serviceRegistry.resolveService(ServiceKey("", ConfigurationReader::class)),
            serviceRegistry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
