/*
 * Supplies the loader handed to observeConfig, and it returns whatever fetchConfig produces.
 */
package re

import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ConfigRepository

class ConfigCollectLambda : suspend (AnalyticsHolder) -> Any? {

    override suspend fun invoke(configHolder: AnalyticsHolder): Any? {
        return (configHolder as ConfigRepository).fetchConfig()
    }
}
