/*
 * Supplies GetAdRequestPolicy as the GetRequestPolicy implementation, backed by the session
 * repository from the services registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAdRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GetRequestPolicyProvider(private val registry: ServicesRegistry) : Lambda<GetRequestPolicy>(0),
    Function0<GetRequestPolicy> {
    /**
     * Each invoke returns a new policy object, and the session repository it reads is whichever
     * one the registry returns.
     */
    public override fun invoke(): GetRequestPolicy =
        GetAdRequestPolicy(registry.resolveService(ServiceKey("", SessionRepository::class)))
}
