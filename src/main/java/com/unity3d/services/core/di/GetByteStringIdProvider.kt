/*
 * Supplies AndroidGenerateByteStringId, the only provider here that needs no registry lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGenerateByteStringId
import com.unity3d.ads.core.domain.GetByteStringId
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Declared as an object because it has no registry to hold. The single shared instance still
 * creates a new generator on each invoke.
 */
internal object GetByteStringIdProvider : Lambda<GetByteStringId>(0), Function0<GetByteStringId> {
    public override fun invoke(): GetByteStringId = AndroidGenerateByteStringId()
}
