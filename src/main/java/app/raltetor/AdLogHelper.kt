/*
 * Defines tagged loggers for AdMob and Ad Manager, plus a shared routine that formats load
 * failures and chooses their log level from the error type.
 */
package app.raltetor

import app.tree.Logger2
import app.tree.TreeRegistry
import ads.mediation.AdErrorType
import ads.mediation.AdRequestError

/**
 * Logger for the AdMob next-gen tag.
 */
fun logging.Logs.adMobLogger(): Logger2 = TreeRegistry.nullTree.tag(AdLogHelper.ADMOB_LOGGER.tag)

internal object AdLogHelper {
    val ADMOB_LOGGER = AdTypeLogger(
        tag = "admob-nextgen",
        prefix = "[Admob]",
        displayName = "AdMob"
    )

    val AD_MANAGER_LOGGER = AdTypeLogger(
        tag = "admanager-nextgen",
        prefix = "[AdManager]",
        displayName = "Ad Manager"
    )

    /**
     * Logs a load failure; retryable errors (network, timeouts) are logged as warnings, the rest as info.
     */
    fun logLoadFailure(logger: Logger2, prefix: String, adType: String?, error: AdRequestError) {
        val err = error.adAdapterLoadError
        // For example, prefix "[Admob]", adType "banner" and code 3 produce "[Admob][banner] load
        // failed: <value> (code=3): <message>"; a null adType prints as "null".
        val message = StringBuilder()
            .append("$prefix[$adType] load failed: ${err.value} (code=${error.errorCode}): ${error.errorMessage}")
            .toString()
        // Only these three error types count as retryable, and every other type, including ones
        // added later, is logged at info.
        val retryable = err == AdErrorType.SDK_NETWORK_ERROR || err == AdErrorType.SDK_TIMEOUT || err == AdErrorType.TIMEOUT
        if (retryable) logger.warn(message) else logger.info(message)
    }
}
