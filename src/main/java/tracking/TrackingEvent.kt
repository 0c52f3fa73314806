package tracking

import app.analytics2.AnalyticsEvent
import app.secrets.SecretBytes
import app.network6.ErrorUtils

/**
 * Fixed analytics event shapes. Each secondary constructor sets a subset of the base fields and
 * leaves the rest to the base defaults.
 */
internal class TrackingEvent : AnalyticsEvent {
    constructor(
        location: String,
        alwaysRecord: String,
        n1: Long,
        n2: Long?,
        millisecondsSinceBoot: Boolean,
        eventName: Long?,
        category: String?,
        action: String?,
        label: String?,
        value: Long?,
        geoAccuracy: Long?,
        subbucket: String?,
        requiresGeo: Boolean
    ) : super(
        location,
        alwaysRecord,
        n1,
        n2,
        millisecondsSinceBoot,
        eventName,
        category,
        action,
        label,
        value,
        geoAccuracy,
        subbucket,
        requiresGeo
    )

    constructor() : super(
        location = "sharing",
        alwaysRecord = "image-generated",
        millisecondsSinceBoot = true
    )

    /**
     * A non-null country replaces the stored category. Every other field is copied from
     * secret.event.
     */
    constructor(secret: SecretBytes, country: String?) : super(
        location = secret.event.location,
        alwaysRecord = secret.event.alwaysRecord,
        n1 = secret.event.n1,
        n2 = secret.event.n2,
        millisecondsSinceBoot = secret.event.millisecondsSinceBoot,
        category = country ?: secret.event.category,
        action = secret.event.action,
        label = secret.event.label,
        value = secret.event.value,
        geoAccuracy = secret.event.geoAccuracy,
        subbucket = secret.event.subbucket,
        requiresGeo = secret.event.requiresGeo
    )

    /**
     * The label joins the base URL and the exception's string with a colon, e.g. "cfg" and
     * IllegalStateException("bad") give "cfg:java.lang.IllegalStateException: bad".
     */
    constructor(baseUrl: String, n: Exception, minVersionCode: Long?) : super(
        location = "remote-config",
        alwaysRecord = "request-parse-error",
        n2 = minVersionCode,
        millisecondsSinceBoot = true,
        action = "34.4.0",
        label = "$baseUrl:$n",
        requiresGeo = true
    )

    // Type 10 is the promo data content error, any other type the activity finish event.
    constructor(trackDisplay: String?, orientation: String?, exception: Int) : super(
        location = if (exception == 10) "promo-error" else "felis-activity",
        alwaysRecord = if (exception == 10) "data-content-error" else "finish",
        action = trackDisplay,
        label = orientation
    )

    /**
     * Detailed counterpart of the parse-error event: the label carries the full stack trace
     * instead of the exception string, and the raw data goes into category.
     */
    constructor(baseUrl: String, data: String, n: Exception) : super(
        location = "remote-config-error",
        alwaysRecord = "request-parse-error-details",
        category = data,
        action = "34.4.0",
        label = "$baseUrl:${ErrorUtils.stackTraceOf(n)}",
        requiresGeo = true
    )

    /**
     * Unlike the Int overload, trackDisplay goes to category here and activity to action, so
     * argument order matters despite matching types.
     */
    constructor(activity: String?, orientation: String?, trackDisplay: String?) : super(
        location = "promo-error-details",
        alwaysRecord = "data-content-error",
        category = trackDisplay,
        action = activity,
        label = orientation
    )
}
