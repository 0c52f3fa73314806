package analytics

import app.analytics.Analytics
import app.analytics2.AnalyticsEvent

/** The user-support dialog's events: each button's click goes to the app's analytics in the "user-support" group. */
class UserSupportAnalytics(private val analytics: Analytics) {
    fun sendClickBackEvent() = analytics.sendEvent(AnalyticsEvent("user-support", "click-back"))

    fun sendClickReturnEvent() = analytics.sendEvent(AnalyticsEvent("user-support", "click-return"))
}
