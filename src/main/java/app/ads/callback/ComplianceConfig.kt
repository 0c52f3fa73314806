/*
 * Carries the settings passed to ConsentManager.initialize: identifiers, language, debug and test
 * switches, and optional test-device setup; advertising-ID handling and store group default to
 * AUTO and UNDEFINED.
 */
package app.ads.callback

class ComplianceConfig(
    @JvmField
    val publisherProvidedId: String,
    @JvmField
    val userId: String?,
    @JvmField
    val consentId: String?,
    @JvmField
    val appLanguage: String,
    @JvmField
    val advertisingIdImplementation: AdvertisingIdImplementation = AdvertisingIdImplementation.AUTO,
    @JvmField
    val debugMode: Boolean,
    @JvmField
    val storeGroup: StoreGroup = StoreGroup.UNDEFINED,
    @JvmField
    val testMode: Boolean = false,
    @JvmField
    val testDeviceConfig: TestDeviceConfig? = null,
)
