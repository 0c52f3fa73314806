/*
 * Needs no registry lookups and is declared as a singleton object, yet each invoke still returns a
 * new GetAndroidSharedDataTimestamps.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetAndroidSharedDataTimestamps
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

import kotlin.jvm.functions.Function0

internal object GetSharedDataTimestampsFactory : Function0<GetSharedDataTimestamps> {
    override fun invoke(): GetSharedDataTimestamps {
        return GetAndroidSharedDataTimestamps()
    }
}
