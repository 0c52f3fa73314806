/*
 * Creates GetLatestWebViewConfiguration on each invoke, giving it the
 * WebviewConfigurationDataSource found in the registry under an unnamed key.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration

internal class LatestWebViewConfigurationProvider(
    private val registry: ServicesRegistry
) : () -> GetLatestWebViewConfiguration {
    override fun invoke(): GetLatestWebViewConfiguration {
        return GetLatestWebViewConfiguration(registry.resolveService(ServiceKey("", WebviewConfigurationDataSource::class)))
    }
}
