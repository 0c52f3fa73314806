/*
 * Bundles a tag, a message prefix and a display name into helpers that log ad events, each
 * starting with "prefix[adType]". The logger is looked up from the TreeRegistry null tree by tag
 * on every access. Load failures are handed to AdLogHelper, so the choice of log level lives in
 * one place.
 */
package app.raltetor

import app.ads.suspend.ImpressionData2
import app.ads.suspend.AdResponseInfo
import app.tree.Logger2
import app.tree.TreeRegistry
import ads.mediation.AdRequestError

internal class AdTypeLogger(
    val tag: String,
    val prefix: String,
    val displayName: String
) {

    /**
     * This is a getter rather than a stored field, so the tagged logger is fetched again on every
     * use.
     */
    val logger: Logger2
        get() = TreeRegistry.nullTree.tag(tag)

    fun logInfo(adType: String, message: String) {
        logger.info("$prefix[$adType] $message")
    }

    fun logWarning(adType: String, message: String) {
        logger.warn("$prefix[$adType] $message")
    }

    fun logLoadFailure(error: AdRequestError, adType: String) {
        AdLogHelper.logLoadFailure(logger, prefix, adType, error)
    }

    fun logLoadException(adType: String, throwable: Throwable) {
        // The throwable is passed through, so its stack trace is logged at error level.
        logger.error(throwable, "$prefix[$adType] load threw")
    }

    /**
     * Log paid event (revenue info).
     */
    fun logAdPaid(adType: String, impressionData: ImpressionData2, responseInfo: AdResponseInfo?) {
        // The safe-call chain yields null when the response info or its adapter info is missing,
        // which prints as revenuePartner=null.
        val revenuePartner = responseInfo?.adapterInfo()?.adSourceName()
        logger.info("$prefix[$adType] onAdPaid: valueMicros=${impressionData.valueMicros}, currency=${impressionData.currency}, precision=${impressionData.precision}, revenuePartner=$revenuePartner")
    }
}
