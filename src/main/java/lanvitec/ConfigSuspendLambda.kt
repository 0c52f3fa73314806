/*
 * Suspends until the config finishes loading and returns its untyped result.
 */
package lanvitec

import config.AdConfig

internal suspend fun ConfigSuspendLambda(config: AdConfig): Any? =
    config.load()
