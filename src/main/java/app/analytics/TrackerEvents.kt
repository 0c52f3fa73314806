package app.analytics

import app.analytics2.AnalyticsEvent

/** On AnalyticsTracker's channel: an event to queue in the store for a later upload. */
internal class AutoNewsAd(val event: AnalyticsEvent)

/** On AnalyticsTracker's channel: an event to send now. */
internal class AdapterLoadError(val event: AnalyticsEvent?)
