/*
 * Builds CommonGetHeaderBiddingToken on top of a BuildHeaderBiddingToken, which is the type that
 * BuildHeaderBiddingTokenProvider produces.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.BuildHeaderBiddingToken
import com.unity3d.ads.core.domain.CommonGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GetHeaderBiddingTokenProvider(private val registry: ServicesRegistry) : Lambda<GetHeaderBiddingToken>(0),
    Function0<GetHeaderBiddingToken> {
    /**
     * The token builder is fetched when invoke runs, so the builder's own nine dependencies must
     * also be resolvable by then.
     */
    public override fun invoke(): GetHeaderBiddingToken =
        CommonGetHeaderBiddingToken(registry.resolveService(ServiceKey("", BuildHeaderBiddingToken::class)))
}
