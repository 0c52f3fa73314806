/*
 * Builds AdMob ad requests and turns impression data into a flat string map for event reporting.
 * getAdRequest and getBannerAdRequest differ only in the builder they create. Both pass that
 * builder to populateRequest, which fills an extras bundle, copies the SDK's current request
 * configuration into a fresh builder, reapplies consent and content-rating settings, and writes
 * that configuration back. createImpressionParams stands apart and needs no earlier call.
 */
package mediation

import ads.payload.GooglePayloadData
import ads.sdk.init.AdsSdkFacade
import admob.adapter.RequestConfigurationUtils
import android.content.Context
import android.app.Activity
import android.os.Bundle
import app.ads.suspend.AdRequest2
import app.ads.suspend.AdRequestBuilder
import app.ads.suspend.AdsManager
import app.ads.suspend.ImpressionData2
import app.ads.suspend.PrecisionType
import app.ads.suspend.RequestBuilder
import app.ads.suspend.ResponseInfo
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfo.PricePrecision
import app.graphics.getSharedPreferences
import app.math.MathUtils
import app.services.IbaConfigurator
import banner2.AdSize2
import banner2.BannerAdRequest
import banner2.BannerRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.common.a_2
import java.lang.ref.WeakReference
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

internal object AdRequestFactory2 {
    /**
     * Written by AdmobRewardedAd.loadAd before each load; because the reference is weak, it does
     * not keep the Activity from being collected.
     */
    var activityRef: WeakReference<Activity>? = null

    private fun populateRequest(
        context: Context,
        builder: RequestBuilder,
        isEeaUser: Boolean,
        appConfig: IbaConfigurator,
        payloadParams: GooglePayloadData?,
        adPlacement: String? = null,
        cpmValue: Double? = null,
        cpmMultiplier: Double? = null,
    ) {
        val extrasBundle = Bundle()

        // Both keys are set only together, so without a placement the hybrid flag is absent too.
        adPlacement?.let {
            extrasBundle.putString("placement_req_id", it)
            extrasBundle.putBoolean("is_hybrid_setup", true)
        }

        cpmValue?.let {
            val multiplier = cpmMultiplier ?: 1.0
            // The CPM is scaled by the multiplier and by 100 before rounding; for example,
            // cpmValue 2.5 with no multiplier passes 250.0 to roundValue.
            val computedCpm = MathUtils.roundValue(it.times(multiplier).times(100)).toString()
            extrasBundle.putString("rusd", computedCpm)
        }

        val existingConfig = AdsSdkFacade.getRequestConfiguration()
        val configBuilder = a_2()

        // A null value falls back to AdsManager.UNSPECIFIED rather than being copied as null.
        configBuilder.f = existingConfig.f ?: AdsManager.UNSPECIFIED
        configBuilder.c(existingConfig.c)
        configBuilder.d(existingConfig.e)
        configBuilder.e(existingConfig.d)
        RequestConfigurationUtils.resetRequestConfiguration(configBuilder)

        val consentPrefs = getSharedPreferences(context)
        RequestConfigurationUtils.applyConsentSettings(
            consentPrefs,
            isEeaUser,
            extrasBundle,
            configBuilder,
            appConfig.appServices,
            "AdMob"
        )
        RequestConfigurationUtils.applyMaxAdContentRating(
            configBuilder,
            payloadParams,
            appConfig.appServices,
            "AdMob"
        )

        // The bundle is attached after applyConsentSettings, which also receives it, so anything
        // that call adds becomes part of the request.
        builder.addExtras(extrasBundle)
        // This replaces the SDK-wide configuration, so each request built here also affects later
        // requests.
        AdsSdkFacade.setRequestConfiguration(configBuilder.b())
    }

    fun getAdRequest(
        context: Context,
        adUnitId: String,
        isEeaUser: Boolean,
        admobIbaConfigurator: IbaConfigurator,
        payloadParams: GooglePayloadData?,
        adPlacement: String? = null,
        cpmValue: Double? = null,
        cpmMultiplier: Double? = null,
        adType: String,
    ): AdRequest2 {
        val requestBuilder = AdRequestBuilder(adUnitId)

        populateRequest(
            context, requestBuilder, isEeaUser, admobIbaConfigurator,
            payloadParams, adPlacement, cpmValue, cpmMultiplier
        )

        return requestBuilder.build()
    }

    fun getBannerAdRequest(
        context: Context,
        adUnitId: String,
        adSize: AdSize2,
        isEeaUser: Boolean,
        admobIbaConfigurator: IbaConfigurator,
        payloadParams: GooglePayloadData?,
        adPlacement: String? = null,
        cpmValue: Double? = null,
        cpmMultiplier: Double? = null,
        adType: String,
    ): BannerAdRequest {
        val bannerBuilder = BannerRequestBuilder(adUnitId, adSize)

        populateRequest(
            context, bannerBuilder, isEeaUser, admobIbaConfigurator,
            payloadParams, adPlacement, cpmValue, cpmMultiplier
        )

        return bannerBuilder.build()
    }

    fun createImpressionParams(
        impressionData: ImpressionData2,
        info: ResponseInfo?,
    ): Map<String, String?> {
        // English symbols keep a dot as the decimal separator on any device locale, and the
        // pattern prints at most ten fraction digits.
        val formatter = DecimalFormat(
            "#.##########",
            DecimalFormatSymbols(Locale.ENGLISH),
        ).apply { roundingMode = RoundingMode.HALF_DOWN }

        // 1_500_000 micros become 1.5 and print as "1.5". Zero micros skip the formatter, which
        // would print "0", and give "0.0" instead.
        val value = impressionData.micros.toDouble().div(1_000_000).takeIf { it != 0.0 }?.let {
            formatter.format(it)
        } ?: "0.0"

        // Any other precision maps to UNKNOWN, and the map stores the label's value rather than
        // the enum itself.
        val precisionLabel = when (impressionData.precision) {
            PrecisionType.PRECISE -> PricePrecision.PRECISE
            PrecisionType.PUBLISHER_PROVIDED -> PricePrecision.MANUAL
            PrecisionType.ESTIMATED -> PricePrecision.ESTIMATED
            else -> PricePrecision.UNKNOWN
        }.value

        val adapterName = info?.primaryAdSource()?.name()

        // Null entries are dropped, so revenuePartner is missing whenever info or its primary ad
        // source is null.
        return mapOf(
            "type" to "impression_event",
            "price" to value,
            "pricePrecision" to precisionLabel,
            "priceCurrency" to impressionData.currency,
            "revenuePartner" to adapterName,
        ).filterValues { it != null }
    }
}
