/*
 * Builds an init telemetry payload for one placement and serializes it to JSON text. sendInitEvent
 * first settles the advertising ID from the privacy settings and the ID lookup. It then gathers
 * screen, device, app, session, config, country and privacy values from the injected services.
 * Finally it passes one InitEventPayload through a Moshi adapter created once per instance.
 */
package telemetry2

import android.content.res.Configuration
import android.os.Build
import com.elvelin.sirius.a11.telemetry.payload.InitEventPayload
import app.config2.ConfigApi
import app.sdk.SdkState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import ads.identity.AdvertisingIdInfo
import ads.identity.AppContext
import ads.identity.EnvironmentInfo as EnvironmentInfoImpl
import ads.identity.awaitAdvertisingIdInfo
import ads.identity.ScreenProperties
import ads.instance.A11InstanceProvider
import ads.pps.PpsContext
import java.util.Locale
import privacy.PrivacyService

class InitEventReporter(
    private val environmentInfo: AppContext,
    private val configService: ConfigApi,
    private val privacyService: PrivacyService,
    private val ppsContext: PpsContext,
    private val instanceProvider: A11InstanceProvider
) : InitPayloadBuilder {
    /**
     * Built once when the instance is created and reused by every call; it turns payloads into
     * JSON and sends nothing itself.
     */
    private val payloadSender: JsonAdapter<InitEventPayload> =
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(InitEventPayload::class.java)

    override suspend fun sendInitEvent(placementId: String): String {
        val advertisingIdInfo: AdvertisingIdInfo?
        val advertisingId: String?

        // The advertising ID is left out for child-directed apps and when ad tracking is limited
        if (privacyService.childDirected == true) {
            advertisingId = null
        } else {
            // environmentInfo must be the concrete EnvironmentInfo class here and at the second
            // cast below, or the cast throws ClassCastException.
            val advertisingIdHandler = (environmentInfo as EnvironmentInfoImpl).advertisingIdInfoManager
            // Waits at most 2 s for a lookup in flight.
            advertisingIdInfo = advertisingIdHandler.awaitAdvertisingIdInfo()
            // A failed lookup (null) and a user with limited ad tracking both yield no ID, so gaid
            // is null in either case.
            if (advertisingIdInfo == null || advertisingIdInfo.isLimitAdTrackingEnabled) {
                advertisingId = null
            } else {
                advertisingId = advertisingIdInfo.id
            }
        }
        val environment = environmentInfo as EnvironmentInfoImpl
        val context = environment.deviceInfo.ua
        val displayMetrics = context.resources.displayMetrics
        val configuration = context.resources.configuration
        // Masking screenLayout keeps only the size-class bits, such as SCREENLAYOUT_SIZE_NORMAL,
        // and drops the other flags packed into the same field.
        val screenSize = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // Width and height are always reported as in portrait orientation
        val screenProperties = if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ScreenProperties(displayMetrics.widthPixels, displayMetrics.heightPixels, screenSize, displayMetrics.densityDpi)
        } else {
            // Example: a landscape display of 2400 by 1080 pixels is reported as width 1080 and
            // height 2400. Any orientation other than portrait, including undefined, takes this
            // swapped branch.
            ScreenProperties(displayMetrics.heightPixels, displayMetrics.widthPixels, screenSize, displayMetrics.densityDpi)
        }
        val timestamp = instanceProvider.timestamp()
        val appKey = SdkState.appKey
        val packageName = environment.packageName
        val appVersion = environmentInfo.appVersion
        val sessionId = instanceProvider.sessionId
        val remoteConfig = configService.state.value.config
        // The remote config may be absent, in which case dozeConfig is null. Read as the config's id (guess).
        val dozeConfig = remoteConfig?.configId
        // isO3Country throws when the region has no three-letter code, and runCatching turns that
        // into null; for example, "US" gives "USA".
        val countryCode = runCatching { Locale("", environment.countryCode).isO3Country }.getOrNull()
        val ppsHash = ppsContext.ppsId
        // Branches are checked in order, so child-directed wins over any do-not-sell value; when
        // neither is set, the annotation is null.
        val coppaAnnotation = when {
            privacyService.childDirected == true -> "child_directed"
            privacyService.doNotSell.value == true -> "do_not_sell_is_true"
            privacyService.doNotSell.value == false -> "do_not_sell_is_false"
            else -> null
        }
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        val language = environment.appLanguage

        val payload = InitEventPayload(
            placementId = placementId,
            timestamp = timestamp,
            appKey = appKey,
            coreSdkVersion = "3.3.0",
            bundleId = packageName,
            appName = appVersion,
            sessionUuid = sessionId,
            dozeConfig = dozeConfig,
            countryCode3 = countryCode,
            ppsHash = ppsHash,
            coppaAnnotation = coppaAnnotation,
            manufacturer = manufacturer,
            model = model,
            language = language,
            screenWidth = screenProperties.width,
            screenHeight = screenProperties.height,
            osVersion = osVersion,
            gaid = advertisingId,
        )
        // Returns the JSON text to the caller rather than transmitting it.
        return payloadSender.toJson(payload)
    }
}
