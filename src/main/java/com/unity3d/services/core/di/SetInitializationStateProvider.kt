/*
 * Produces CommonSetInitializationState over the session repository. It is the writer paired with
 * the reader that GetInitializationStateProvider builds from the same repository type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonSetInitializationState
import com.unity3d.ads.core.domain.SetInitializationState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SetInitializationStateProvider(private val registry: ServicesRegistry) : Lambda<SetInitializationState>(0),
    Function0<SetInitializationState> {
    /**
     * Each invoke creates a new setter, and the session repository it writes to is whichever one
     * the registry returns.
     */
    public override fun invoke(): SetInitializationState =
        CommonSetInitializationState(registry.resolveService(ServiceKey("", SessionRepository::class)))
}
