/*
 * Builds the header bidding token builder by fetching nine collaborators from the services
 * registry and passing them to AndroidBuildHeaderBiddingToken. The registry is kept for the
 * provider's whole life but is read only when invoke runs, so every one of these services must be
 * resolvable at that moment.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.domain.AndroidBuildHeaderBiddingToken
import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetInitializationData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * A zero-argument function object: callers get the builder by invoking it, and each call
 * constructs a new AndroidBuildHeaderBiddingToken.
 */
internal class BuildHeaderBiddingTokenProvider(private val registry: ServicesRegistry) : Lambda<BuildHeaderBiddingToken>(0),
    Function0<BuildHeaderBiddingToken> {
    /**
     * The arguments are positional and are resolved left to right, so their order must match the
     * constructor's parameter order. GetInitializationData is the type that
     * GetInitializationDataProvider builds.
     */
    public override fun invoke(): BuildHeaderBiddingToken =
        AndroidBuildHeaderBiddingToken(
            registry.resolveService(ServiceKey("", GetByteStringId::class)),
            registry.resolveService(ServiceKey("", GetClientInfo::class)),
            registry.resolveService(ServiceKey("", GetSharedDataTimestamps::class)),
            registry.resolveService(ServiceKey("", GetLimitedSessionToken::class)),
            registry.resolveService(ServiceKey("", GetInitializationData::class)),
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", CampaignRepository::class)),
            registry.resolveService(ServiceKey("", TcfRepository::class)),
        )
}
