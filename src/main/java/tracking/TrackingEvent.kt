/*
 * Builds analytics events from a fixed set of shapes, each constructor handing preset group and
 * event ids plus chosen fields to the AnalyticsEvent superclass. One constructor forwards every
 * field by position, and another copies the event inside a SecretBytes with an optional country
 * override. The rest describe image sharing, remote-config parse failures and promo or activity
 * events.
 */
package tracking

import app.analytics2.AnalyticsEvent
import app.secrets.SecretBytes
import app.network6.ErrorUtils

internal class TrackingEvent : AnalyticsEvent {
    /**
     * Values are bound by position alone, so these parameter names do not tie them to the
     * superclass's fields. Their order must match the superclass constructor.
     */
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

    /**
     * Only the ids and alwaysEnabled are set, and every other field takes the superclass default.
     */
    constructor() : super(
        groupId = "sharing",
        eventId = "image-generated",
        alwaysEnabled = true
    )

    /**
     * data takes country when it is non-null, and otherwise the event's own data. Example: country
     * "DE" gives data "DE", and null keeps secret.event.data.
     */
    constructor(secret: SecretBytes, country: String?) : super(
        groupId = secret.event.groupId,
        eventId = secret.event.eventId,
        timeStamp = secret.event.timeStamp,
        elapsedTime = secret.event.elapsedTime,
        alwaysEnabled = secret.event.alwaysEnabled,
        extraValue = secret.event.extraValue,
        data = country ?: secret.event.data,
        param1 = secret.event.param1,
        param2 = secret.event.param2,
        param3 = secret.event.param3,
        param4 = secret.event.param4,
        param5 = secret.event.param5,
        immediate = secret.event.immediate
    )

    /**
     * param2 joins baseUrl and the exception's string form with a colon. minVersionCode is carried
     * in elapsedTime.
     */
    constructor(baseUrl: String, n: Exception, minVersionCode: Long?) : super(
        groupId = "remote-config",
        eventId = "request-parse-error",
        elapsedTime = minVersionCode,
        alwaysEnabled = true,
        param1 = "34.4.0",
        param2 = "$baseUrl:$n",
        immediate = true
    )

    // Type 10 is the promo data content error, any other type the activity finish event.
    constructor(trackDisplay: String?, orientation: String?, exception: Int) : super(
        groupId = if (exception == 10) "promo-error" else "felis-activity",
        eventId = if (exception == 10) "data-content-error" else "finish",
        param1 = trackDisplay,
        param2 = orientation
    )

    /**
     * The detailed parse-error event puts the raw data into data and joins baseUrl with
     * ErrorUtils.stackTraceOf(n) in param2. It sets no elapsedTime.
     */
    constructor(baseUrl: String, data: String, n: Exception) : super(
        groupId = "remote-config-error",
        eventId = "request-parse-error-details",
        data = data,
        param1 = "34.4.0",
        param2 = "$baseUrl:${ErrorUtils.stackTraceOf(n)}",
        immediate = true
    )

    /**
     * trackDisplay goes into data here, whereas the promo-error constructor above puts it into
     * param1.
     */
    constructor(activity: String?, orientation: String?, trackDisplay: String?) : super(
        groupId = "promo-error-details",
        eventId = "data-content-error",
        data = trackDisplay,
        param1 = activity,
        param2 = orientation
    )
}
