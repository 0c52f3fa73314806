/*
 * Holds platform settings as read-only values; advertising ID mode, store group, debug mode and
 * fallback service have defaults.
 */
package config2

import app.ads.callback.StoreGroup

class PlatformConfig(val publisherProvidedId: String, val clientId: String, val serverId: String, val appLanguage: String, val advertisingIdImplementation: AdvertisingIdMode = AdvertisingIdMode.AUTO, val enabled: Boolean, val storeGroup: StoreGroup = StoreGroup.UNDEFINED, val debugMode: Boolean = false, val fallbackService: FallbackService? = null)
