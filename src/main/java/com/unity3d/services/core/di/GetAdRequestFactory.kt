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

/**
 * Assembles GetAndroidAdRequest from six registry services, the most of any factory here, and
 * builds a new instance on every invoke.
 */
internal class GetAdRequestFactory(private val registry: ServicesRegistry) : Function0<GetAdRequest> {
    override fun invoke(): GetAdRequest {
        val arg0 = registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class))
        val arg1 = registry.resolveService(ServiceKey("", SessionRepository::class))
        val arg2 = registry.resolveService(ServiceKey("", DeviceInfoRepository::class))
        val arg3 = registry.resolveService(ServiceKey("", CampaignRepository::class))
        // Only this factory resolves the webview configuration source and the TCF repository.
        val arg4 = registry.resolveService(ServiceKey("", WebviewConfigurationDataSource::class))
        val arg5 = registry.resolveService(ServiceKey("", TcfRepository::class))
        // Positional arguments must follow the constructor's parameter order.
        return GetAndroidAdRequest(arg0, arg1, arg2, arg3, arg4, arg5)
    }
}
