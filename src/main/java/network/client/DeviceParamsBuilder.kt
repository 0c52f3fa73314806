/*
 * Builds the map of app, device, locale, display and consent parameters sent with requests, and
 * can add a signature pair. buildSignedParams waits for the uid from environmentInfo and passes it
 * to buildDeviceParams. When a signature payload is given, buildDeviceParams adds "s" and "t"
 * through signatureProvider. generateSignatureParams implements RequestSigner and returns only
 * that signature pair, with no device fields.
 */
package network.client

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.res.ResourcesCompat
import environment.EnvironmentInfo
import app.ads.callback.ConsentManager
import app.remoteconfig.AnalyticsHolder
import app.remoteconfig.ConfigRepository
import app.signing.RequestSigner as SignatureProvider
import app.signing.SignatureType
import app.util.PlayServicesChecker
import app.util.queryIntentActivitiesCompat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

internal class DeviceParamsBuilder(private val context: Context, private val config: AnalyticsHolder, private val compliance: ConsentManager, private val environmentInfo: EnvironmentInfo, private val signatureProvider: SignatureProvider) : RequestSigner {
    /**
     * Lazy, so the operator name is read on the first build and reused afterwards; a null result
     * means nALV is left out of every map.
     */
    private val deviceInfo by lazy { environmentInfo.deviceInfo.getOperatorName() }

    suspend fun buildSignedParams(signaturePayload: SignatureType?): Map<String, Any> {
        return buildDeviceParams(signaturePayload, environmentInfo.awaitUid())
    }

    fun buildDeviceParams(signaturePayload: SignatureType?, uid: String): Map<String, Any> {
        val result = mutableMapOf<String, Any>()

        // Offset of the default zone at this instant, daylight saving included, turned into
        // seconds; for example, -18000000 ms becomes -18000.
        val timeZoneOffsetSeconds = TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault().getOffset(Date().time).toLong())
        val deviceInfoHolder = environmentInfo.deviceInfo
        // The country of the loaded remote config; without one, cCF falls back to the environment
        // country code.
        val configResult = (config as ConfigRepository).clientCountryCode()

        result["aId"] = environmentInfo.getAppId()
        result["aV"] = environmentInfo.getAdvertisingId()
        result["p"] = environmentInfo.getPlatform()
        result["lV"] = "34.4.0"
        result["pLV"] = "34.4.0"

        deviceInfo?.let {
            result["nALV"] = it
        }

        result["cMV"] = compliance.getComplianceConfigVersion()
        result["u"] = uid
        result["lC"] = environmentInfo.getLocaleCode()
        result["cCF"] = configResult ?: environmentInfo.getCountryCode()

        result["dM"] = deviceInfoHolder.getDeviceModel()
        result["dTM"] = deviceInfoHolder.getDeviceType()
        result["oV"] = deviceInfoHolder.getOsVersion()
        result["cABI"] = deviceInfoHolder.getPrimaryCpuAbi()

        deviceInfoHolder.displaySize().let { size ->
            result["dW"] = size.width
            result["dH"] = size.height

            // Float value stored as a dimen resource
            result["sSF"] = ResourcesCompat.getFloat(context.resources, 2131165393).toString()

            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is; a scaled size
            // of 1080 by 2400 gives "1080,2400".
            result["sSFa"] = String.format(Locale.ENGLISH, "%d,%d", size.scaledWidth, size.scaledHeight)
        }

        result["tZO"] = timeZoneOffsetSeconds
        // aGP is added only when the compliance state has a non-null value.
        compliance.getComplianceState().getPelneFenPassed()?.let {
            result["aGP"] = it
        }
        result["sdk"] = Build.VERSION.SDK_INT.toString()
        result["gE"] = deviceInfoHolder.hasSensor("gyroscope")
        result["hGSI"] = PlayServicesChecker.isAvailable(context)
        result["hAMU"] = context.packageManager
            .queryIntentActivitiesCompat(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=" + context.packageName)
            }).isNotEmpty()

        // The signature is made over the same uid that is sent as "u", and its timestamp is also
        // sent as "t".
        if (signaturePayload != null) {
            val currentTimeMillis = System.currentTimeMillis()
            val signature = signatureProvider.sign(signaturePayload, uid, currentTimeMillis)

            result.putAll(mapOf(
                "s" to signature,
                "t" to currentTimeMillis
            ))
        }

        return result
    }

    override suspend fun generateSignatureParams(
        signaturePayload: SignatureType,
        timestamp: Long
    ): Map<String, Any> {
        // Suspends until the uid is available; timestamp comes from the caller or from the
        // interface default of the current time.
        val uid = environmentInfo.awaitUid()
        val signature = signatureProvider.sign(signaturePayload, uid, timestamp)

        return mapOf(
            "s" to signature,
            "t" to timestamp
        )
    }
}
