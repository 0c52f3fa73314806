/*
 * Holds SDK setup values as read-only properties, several with defaults; isDebuggable is only a
 * constructor parameter, not a stored property.
 */
package app.consent

class SdkConfig(
    val publisherProvidedId: String,
    val appName: String?,
    val appVersion: String?,
    val appLanguage: String,
    val advertisingIdImplementation: AdvertisingIdImplementation = AdvertisingIdImplementation.AUTO,
    isDebuggable: Boolean,
    val storeGroup: AwaitBidContinuation,
    val testMode: Boolean = false,
    val privacyConfig: AdListener2? = null,
)
