/*
 * Produces a GetAdRequest by resolving six services from the ServicesRegistry and handing them in
 * constructor order to GetAndroidAdRequest. Four of them are the same lookups as the ad data
 * refresh factory: GetUniversalRequestForPayLoad and the session, device-info and campaign
 * repositories. This factory adds WebviewConfigurationDataSource and TcfRepository. Every lookup
 * happens inside invoke, so nothing is resolved when the factory is constructed.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetAndroidAdRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

import kotlin.jvm.functions.Function0

internal class GetAdRequestFactory(private val registry: ServicesRegistry) : Function0<GetAdRequest> {
    override fun invoke(): GetAdRequest {
        val getUniversalRequestForPayLoad = registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class))
        val sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class))
        val deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class))
        val campaignRepository = registry.resolveService(ServiceKey("", CampaignRepository::class))
        val webviewConfigurationDataSource = registry.resolveService(ServiceKey("", WebviewConfigurationDataSource::class))
        val tcfRepository = registry.resolveService(ServiceKey("", TcfRepository::class))
        // A new GetAndroidAdRequest object is created on every invoke.
        return GetAndroidAdRequest(
            getUniversalRequestForPayLoad,
            sessionRepository,
            deviceInfoRepository,
            campaignRepository,
            webviewConfigurationDataSource,
            tcfRepository
        )
    }
}
