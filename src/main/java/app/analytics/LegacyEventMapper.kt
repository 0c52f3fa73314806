/*
 * Carries a lazily provided JsonParser, which AnalyticsTracker.parseLegacyEvent uses to decode
 * legacy event JSON.
 */
package app.analytics

import app.network6.JsonParser

class LegacyEventMapper(val jsonParser: dagger.Lazy<JsonParser>)
