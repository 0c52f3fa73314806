/*
 * Casts the config to ConfigSource and returns its getSeventhValue result.
 */
package app.safearea

import app.config.AdConfig2
import app.config.ConfigSource

class ConfigCollector {
    suspend operator fun invoke(config: AdConfig2) = (config as ConfigSource).getSeventhValue()
}
