/*
 * Declares what the app's configuration offers: an observable state holder, observation of a
 * single parameter, and a refresh with an optional callback. It also declares suspending typed
 * getters and load, fetch and sync steps, each returning an untyped result.
 */
package com.ixtenix.felis.core.config

import androidx.lifecycle.f0_2
import androidx.lifecycle.g0_2
import i50.p_2
import config.ConfigCallback
import config.ConfigState

interface Config {
    val configState: f0_2<ConfigState>

    fun observeConfigValue(parameter: p_2): g0_2

    /**
     * The callback defaults to null, so callers may refresh without being told when it finishes.
     */
    fun refresh(callback: ConfigCallback? = null)

    suspend fun getStringValue(): Any?

    suspend fun getFlagValue(): Any?

    suspend fun getBooleanValue(): Any?

    suspend fun getLongValue(): Any?

    suspend fun getDoubleValue(): Any?

    suspend fun getIntValue(): Any?

    suspend fun getListValue(): Any?

    suspend fun getMapValue(): Any?

    suspend fun getVersionValue(): Any?

    suspend fun getUrlValue(): Any?

    suspend fun loadDefaults(): Any?

    suspend fun fetchRemoteConfig(): Any?

    suspend fun syncConfig(): Any?
}
