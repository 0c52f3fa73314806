/*
 * Internal contract for a remote configuration source, covering its status, initialization,
 * suspending fetch and sync, and a callback-style refresh.
 */
package com.ixtenix.felis.core.config

import config.ConfigState as ConfigStatus
import callbacks.ConfigCallback

internal interface RemoteConfigRepository {
    val configStatus: ConfigStatus
    fun initialize()
    suspend fun fetchConfig(): Any?
    suspend fun syncConfig(): Any?
    fun refresh(callback: ConfigCallback? = null)
}
