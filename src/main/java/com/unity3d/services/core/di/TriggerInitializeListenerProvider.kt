package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher as d_2

import kotlin.jvm.internal.Lambda as r_2

internal class TriggerInitializeListenerProvider(
    private val registry: ServicesRegistry
): r_2<TriggerInitializeListener>(0), Function0<TriggerInitializeListener> {
    override fun invoke(): TriggerInitializeListener {

        // Takes the dispatcher registered as main_dispatcher. Each invoke constructs a new
        // TriggerInitializeListener.
        return TriggerInitializeListener(
            mainDispatcher = registry.resolveService(key = ServiceKey("main_dispatcher", d_2::class))
        )
    }
}
