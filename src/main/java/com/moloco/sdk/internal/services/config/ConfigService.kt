package com.moloco.sdk.internal.services.config

/** Gives the configuration of a class, or [getConfig]'s default when none is held. */
internal interface ConfigService {
    fun <T : Any, R : Any> getConfig(configClass: Class<T>, defaultValue: R?): T?
}
