package com.moloco.sdk.internal.services.config

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.services.config.handlers.InitResponseHandler

/**
 * Implementation of ConfigService that keeps configurations in memory, keyed by config class name.
 */
internal class RemoteConfigService : ConfigService {

    // TODO: thread safe
    private val configs = mutableMapOf<String, Any>()

    private val pendingConfigs = mutableMapOf<String, Any>()

    private val handlers = listOf<InitResponseHandler>(InitResponseHandler())

    override fun <T : Any, R : Any> getConfig(configClass: Class<T>, defaultValue: R?): T? {
        MolocoLogger.debug(tag = "RemoteConfigService", msg = "Retrieving config: ${configClass.name}")
        return configs[configClass.name] as? T ?: (defaultValue as T)
    }
}
