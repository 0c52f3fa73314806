/*
 * Wires an AndroidSessionRepository from seven registry lookups: four ByteStringDataSource stores,
 * the NativeConfiguration protobuf message, the IO dispatcher and SendDiagnosticEvent.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.AndroidSessionRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import gatewayprotocol.v1.NativeConfigurationOuterClass

import kotlin.jvm.functions.Function0

import kotlinx.coroutines.CoroutineDispatcher

internal class SessionRepositoryProvider(private val registry: ServicesRegistry) :
    Function0<SessionRepository> {
    override fun invoke(): SessionRepository {
        return AndroidSessionRepository(
            registry.resolveService(ServiceKey("gateway_cache.pb", ByteStringDataSource::class)),
            registry.resolveService(ServiceKey("privacy.pb", ByteStringDataSource::class)),
            registry.resolveService(ServiceKey("privacy_fsm.pb", ByteStringDataSource::class)),
            registry.resolveService(ServiceKey("native_configuration.pb", ByteStringDataSource::class)),
            registry.resolveService(ServiceKey("", NativeConfigurationOuterClass.NativeConfiguration::class)),
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
    }
}
