/*
 * Fetches the remote config, then requests hub config if needed.
 */
package me

import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import app.remoteconfig.ConfigRepository

suspend fun LanviTecBindingImpl.`requestHubConfigJob`() {
    requestHubConfigIfNeeded((config as ConfigRepository).fetchConfig())
}
