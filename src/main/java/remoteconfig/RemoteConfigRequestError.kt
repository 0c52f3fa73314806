package remoteconfig

import app.analytics.AnalyticsEvent
import app.errors.describeException

/**
 * The raw response data goes in errorCode, and the exception is formatted by describeException.
 */
internal class RemoteConfigDetailsRequestError(baseUrl: String, data: String, e: Exception?) : AnalyticsEvent(
    name = "remote-config-error",
    subName = "request-parse-error-details",
    errorCode = data,
    errorMessage = "$baseUrl:${describeException(e)}",
    appVersion = "33.2.0",
    isImportant = true,
)

/**
 * The message joins baseUrl to the exception's toString, and reads "null" when e is null.
 */
internal class RemoteConfigRequestError(baseUrl: String, e: Exception?, endTime: Long?) : AnalyticsEvent(
    name = "remote-config",
    subName = "request-parse-error",
    endTime = endTime,
    success = true,
    errorMessage = "$baseUrl:$e",
    appVersion = "33.2.0",
    isImportant = true,
)
