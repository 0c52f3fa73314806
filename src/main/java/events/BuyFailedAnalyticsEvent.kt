package events

import app.ads.config.AnalyticsEvent

/** A purchase that failed or was canceled; canShowIntentionsProposition: the app may offer it again. */
class BuyFailedAnalyticsEvent(
    category: String,
    action: String,
    label: String?,
    result: String?,
    reason: String?,
    val canShowIntentionsProposition: Boolean,
) : AnalyticsEvent(category, action, important = true, label = label, result = result, reason = reason)
