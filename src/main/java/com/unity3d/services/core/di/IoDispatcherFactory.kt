/*
 * Exposes the module's IO coroutine dispatcher through the function-type factory interface.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

internal class IoDispatcherFactory(private val module: UnityAdsModule) : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher {
        return module.ioDispatcher()
    }
}
