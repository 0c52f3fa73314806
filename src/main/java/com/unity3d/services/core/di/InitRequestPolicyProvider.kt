/*
 * Supplies a GetRequestPolicy built as GetInitRequestPolicy over the SessionRepository. It is one
 * of three providers in this package that wrap SessionRepository in different policy classes.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class InitRequestPolicyProvider(
    private val registry: ServicesRegistry
) : () -> GetRequestPolicy {
    override fun invoke(): GetRequestPolicy {
        return GetInitRequestPolicy(registry.resolveService(ServiceKey("", SessionRepository::class)))
    }
}
