package app.secrets

import app.analytics2.AnalyticsEvent

/** A stored event that TrackingEvent copies, with its category replaceable by a country. */
class SecretBytes(val event: AnalyticsEvent)
