/*
 * Builds TriggerInitializeListener with the CoroutineDispatcher keyed 'main_dispatcher'.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

import kotlin.jvm.internal.Lambda

internal class TriggerInitializeListenerProvider(
    private val registry: ServicesRegistry
): Lambda<TriggerInitializeListener>(0), Function0<TriggerInitializeListener> {
    override fun invoke(): TriggerInitializeListener {

        // This name selects a different CoroutineDispatcher entry from the 'default_dispatcher'
        // that the event observers receive. Using the wrong name would hand the listener another
        // dispatcher.
        return TriggerInitializeListener(
            mainDispatcher = registry.resolveService(key = ServiceKey("main_dispatcher", CoroutineDispatcher::class))
        )
    }
}
