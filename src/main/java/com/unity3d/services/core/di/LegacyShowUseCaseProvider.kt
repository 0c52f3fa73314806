/*
 * Assembles LegacyShowUseCase on each invoke by resolving seven dependencies from the registry.
 * These cover the dispatcher, the Show use case, the ad and session repositories, diagnostics,
 * operative-event access and the initialization-state check.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import kotlinx.coroutines.CoroutineDispatcher

internal class LegacyShowUseCaseProvider(
    private val registry: ServicesRegistry
) : () -> LegacyShowUseCase {
    override fun invoke(): LegacyShowUseCase {
        // This use case receives the dispatcher registered as "main_dispatcher", while the
        // initializer receives "default_dispatcher". The seven arguments are positional and must
        // stay in constructor order.
        return LegacyShowUseCase(
            registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("", Show::class)),
            registry.resolveService(ServiceKey("", AdRepository::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
            registry.resolveService(ServiceKey("", GetOperativeEventApi::class)),
            registry.resolveService(ServiceKey("", GetInitializationState::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class))
        )
    }
}
