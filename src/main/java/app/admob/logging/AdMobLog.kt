/*
 * Formats AdMob mediation messages with an [AdmobMediation][adType] prefix and sends them to
 * loggers built from the null tree under the admob-med-nextgen tag. Info lines go through the
 * getAdMobLogger extension, while debug and load-failure lines go through ApiEndpoints.client, and
 * AdLogHelper formats the load failures. The functions share no state and can be called in any
 * order.
 */
package app.admob.logging

import ads.mediation.AdRequestError
import app.raltetor.AdLogHelper
import app.ads.suspend.AdResponseInfo
import app.ads.suspend.ImpressionData2
import app.logging2.ApiEndpoints
import app.tree.Logger2
import app.tree.TreeRegistry

/**
 * Ignores its receiver and builds a fresh logger on every access, so any Logger2 yields the same
 * tagged logger.
 */
internal val Logger2.getAdMobLogger: Logger2 get() = ApiEndpoints.internal(TreeRegistry.nullTree, "admob-med-nextgen")

internal fun logInfo(adType: String?, message: String) {
    TreeRegistry.nullTree.getAdMobLogger.info("[AdmobMediation][$adType] $message")
}

internal fun logDebug(adType: String?, message: String) {
    ApiEndpoints.client(TreeRegistry.nullTree, "admob-med-nextgen").debug("[AdmobMediation][$adType] $message")
}

internal fun logError(error: AdRequestError, adType: String?) {
    AdLogHelper.logLoadFailure(ApiEndpoints.client(TreeRegistry.nullTree, "admob-med-nextgen"), "[AdmobMediation]", adType, error)
}

internal fun logAdMobPaidEvent(adType: String, event: ImpressionData2, responseInfo: AdResponseInfo?, mediationGroup: String? = null) {
    TreeRegistry.nullTree.getAdMobLogger.info("[AdmobMediation][$adType] onPaidEvent: valueMicros=${event.valueMicros}, currency=${event.currency}, precision=${event.precision}, revenuePartner=${responseInfo?.adapterInfo()?.adSourceName()}${mediationGroup?.let { ", mediationGroup=$it" } ?: ""}")
}

internal fun logFill(adType: String?, targetedGroup: String?, index: Double?, responseInfo: AdResponseInfo?) {
    // Fills without a targeted group are not logged at all.
    if (targetedGroup == null) return
    // Extras print as key:value pairs joined by commas, or as none when the response, its extras
    // or their key set is null.
    val responseData = responseInfo?.responseExtras()?.let { bundle ->
        bundle.keySet()?.joinToString(", ") { key ->
            "$key:${bundle.get(key)}"
        }
    } ?: "none"

    TreeRegistry.nullTree.getAdMobLogger.info("[AdmobMediation][$adType] AdMob Pro fill: targetedGroup=$targetedGroup@$index, adSource=${responseInfo?.adapterInfo()?.adSourceName()}, responseId=${responseInfo?.responseId()}, responseExtras=[$responseData]")
}

internal fun logResponseInfo(adType: String?, responseInfo: AdResponseInfo?) {
    val fullText = responseInfo.toString()
    val lines = fullText.lines()
    // The width is the digit count of the line count: 12 lines give width 2, so the third line
    // prints as [03].
    val width = lines.size.toString().length
    TreeRegistry.nullTree.getAdMobLogger.info("[AdmobMediation][$adType] GADResponseInfo:")
    lines.withIndex().forEach { (i, line) ->
        TreeRegistry.nullTree.getAdMobLogger.info("[AdmobMediation][$adType] [${(i + 1).toString().padStart(width, '0')}] $line")
    }
}
