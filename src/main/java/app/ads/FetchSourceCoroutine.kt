/*
 * Suspending config fetch that throws unless the holder is a ConfigRepository.
 */
package app.ads

import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ConfigRepository

internal val fetchSource: suspend (AnalyticsHolder) -> Any? = { (it as ConfigRepository).getConfig() }
