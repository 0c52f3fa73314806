/*
 * Supplies a GetRequestPolicy built as GetOperativeEventRequestPolicy over the SessionRepository
 * from the registry. It is created anew on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOperativeEventRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class OperativeEventRequestPolicyProvider(
    private val registry: ServicesRegistry
) : () -> GetRequestPolicy {
    override fun invoke(): GetRequestPolicy {
        return GetOperativeEventRequestPolicy(registry.resolveService(ServiceKey("", SessionRepository::class)))
    }
}
