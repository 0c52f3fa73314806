/*
 * Returns the config repository's reporting id unchanged, which may be null.
 */
package app.ads.renderer

import app.remoteconfig.ConfigRepository

class SessionIdLoader {
    suspend fun load(configRepository: ConfigRepository): String? {
        return configRepository.reportingId()
    }
}
