/*
 * Creates GetCommonWebViewBridgeUseCase on each invoke, giving it the CoroutineDispatcher
 * registered as "default_dispatcher", the same one the SDK initializer uses.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetCommonWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import kotlinx.coroutines.CoroutineDispatcher

internal class WebViewBridgeUseCaseProvider(
    private val registry: ServicesRegistry
) : () -> GetWebViewBridgeUseCase {
    override fun invoke(): GetWebViewBridgeUseCase {
        return GetCommonWebViewBridgeUseCase(registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)))
    }
}
