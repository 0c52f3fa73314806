package app.raltetor

import app.tree.Logger2
import app.tree.TreeRegistry
import ads.mediation.AdRequestError
import loggers.getLogger

/**
 * Logger for the AdMob next-gen tag.
 */
val Logger2.adMobLogger: Logger2 get() = TreeRegistry.getLogger(ADMOB_LOGGER.tag)

/**
 * The tag picks the logger from TreeRegistry. The prefix starts each message, for example
 * "[Admob][banner] ...".
 */
internal val ADMOB_LOGGER = AdTypeLogger(
    tag = "admob-nextgen",
    prefix = "[Admob]",
    displayName = "AdMob"
)

internal val AD_MANAGER_LOGGER = AdTypeLogger(
    tag = "admanager-nextgen",
    prefix = "[AdManager]",
    displayName = "Ad Manager"
)

/**
 * Logs a load failure; retryable errors are logged as warnings, the rest as info.
 */
internal fun Logger2.logLoadFailure(prefix: String, adType: String, error: AdRequestError) {
    val err = error.adAdapterLoadError
    val message = StringBuilder()
        .append("$prefix[$adType] load failed: ${err.label} (code=${error.errorCode}): ${error.errorMessage}")
        .toString()
    if (err.isRetryable()) warning(message) else info(message)
}
