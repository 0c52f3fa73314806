/*
 * Produces a CommonGetAdObject backed by the ad repository, which is fetched from the registry on
 * each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.CommonGetAdObject
import com.unity3d.ads.core.domain.GetAdObject
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GetAdObjectProvider(private val registry: ServicesRegistry) : Lambda<GetAdObject>(0),
    Function0<GetAdObject> {
    /**
     * A new CommonGetAdObject is created on every call, and only the registry lookup decides which
     * AdRepository it receives.
     */
    public override fun invoke(): GetAdObject =
        CommonGetAdObject(registry.resolveService(ServiceKey("", AdRepository::class)))
}
