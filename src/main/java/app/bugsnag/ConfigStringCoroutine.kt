/*
 * Returns the loaded config's string, or null when no config data exists; the holder must be a
 * ConfigSource.
 */
package app.bugsnag

import app.config.AdConfig
import app.config.ConfigSource

class ConfigStringCoroutine {
    suspend operator fun invoke(configHolder: AdConfig): String? =
        (configHolder as ConfigSource).configData()?.configString
}
