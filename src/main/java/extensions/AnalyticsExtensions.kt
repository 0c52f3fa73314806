package extensions

import app.ads.config.AnalyticsEvent
import app.analytics.Analytics
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/** Reports a billing result that shows a developer error (response code 5); others are ignored. */
fun Analytics.sendDeveloperError(source: String?, result: BillingResult) {
    if (result.responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
        enqueueEvent(AnalyticsEvent("iap", "developer-error", important = true, label = source, result = result.debugMessage))
    }
}
