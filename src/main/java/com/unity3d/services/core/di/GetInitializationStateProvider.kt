/*
 * Produces CommonGetInitializationState over the session repository.
 * SetInitializationStateProvider wires its setter counterpart to the same repository type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetInitializationState
import com.unity3d.ads.core.domain.GetInitializationState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GetInitializationStateProvider(private val registry: ServicesRegistry) : Lambda<GetInitializationState>(0),
    Function0<GetInitializationState> {
    /**
     * The session repository is fetched on each invoke, and each call returns a new reader.
     */
    public override fun invoke(): GetInitializationState =
        CommonGetInitializationState(registry.resolveService(ServiceKey("", SessionRepository::class)))
}
