/*
 * Builds AdMob ad requests and turns paid-event values into string maps for impression reporting.
 * getAdRequest collects network extras in a Bundle, such as the hybrid placement id and the scaled
 * reward. It then applies defaults, consent and IBA settings to a copy of the global MobileAds
 * request configuration, attaches the extras and installs that configuration globally before
 * returning the request. buildImpressionData does not depend on it: it formats the micros value,
 * maps the precision code and drops entries whose value is null.
 */
package app.ads5

import android.app.Activity
import android.content.Context
import android.os.Bundle
import ad.event.PrecisionType
import ads.constants.CurrencyMath
import ads.payload.GooglePayloadData
import app.dorsatia.AdRequestUtils
import app.flow2.PreferencesUtils
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.ResponseInfo
import ads.iba.AdmobIbaConfigurator
import java.lang.ref.WeakReference
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

internal object AdMobRequestBuilder {
    /**
     * Replaced on every rewarded showAdSuspend call; the weak reference does not keep the Activity
     * alive.
     */
    var activityRef: WeakReference<Activity>? = null

    fun getAdRequest(
        context: Context,
        userHasIabConsent: Boolean,
        admobIbaConfigurator: AdmobIbaConfigurator,
        iabRequestData: GooglePayloadData?,
        placementRequestId: String? = null,
        rewardAmount: Double? = null,
        rewardMultiplier: Double? = null,
        adType: String
    ): AdRequest {
        val extras = Bundle()

        // The two hybrid keys are written only together; with no placement id, neither is sent.
        if (placementRequestId != null) {
            extras.putString("placement_req_id", placementRequestId)
            extras.putBoolean("is_hybrid_setup", true)
        }

        if (rewardAmount != null) {
            // A null multiplier counts as 1.0; for example, amount 0.05 with multiplier 2 gives
            // 0.1, and 0.1 * 100 gives 10 before CurrencyMath.round, so the extra carries the
            // reward scaled by 100.
            val totalReward = rewardAmount * (rewardMultiplier ?: 1.0)
            val scaledReward = CurrencyMath.round(totalReward * 100)
            extras.putString("rusd", scaledReward.toString())
        }

        val adRequestBuilder = AdRequest.Builder()
        // Starts from the current global configuration, so settings made elsewhere are kept unless
        // the helpers below override them.
        val requestConfigBuilder =
            MobileAds.getRequestConfiguration().toBuilder()

        AdRequestUtils.addDefaults(requestConfigBuilder)

        // Throws NullPointerException if no preferences are returned.
        val prefs = PreferencesUtils.getPreferences(context)!!

        // The consent and IBA helpers receive the same bundle and builder, so they run before the
        // bundle is attached and the configuration is installed; this way whatever they add is
        // included.
        AdRequestUtils.addConsentExtras(
            prefs,
            userHasIabConsent,
            extras,
            requestConfigBuilder,
            admobIbaConfigurator.config,
            "AdMob"
        )

        AdRequestUtils.addIbaExtras(
            requestConfigBuilder,
            iabRequestData,
            admobIbaConfigurator.config,
            "AdMob"
        )

        adRequestBuilder.addNetworkExtrasBundle(
            AdMobAdapter::class.java,
            extras
        )

        // Side effect: every call replaces the process-wide request configuration, which affects
        // all later requests.
        MobileAds.setRequestConfiguration(
            requestConfigBuilder.build()
        )

        return adRequestBuilder.build()
    }

    fun buildImpressionData(
        adValue: AdValue,
        responseInfo: ResponseInfo?
    ): Map<String, String> {
        val price = adValue.valueMicros.toDouble() / 1000000
        // Zero is special-cased to "0.0" because the pattern would print "0". Otherwise up to ten
        // fraction digits are kept, and Locale.ENGLISH keeps '.' as the separator: 1234567 micros
        // becomes 1.234567 and prints "1.234567".
        val formattedPrice = if (price == 0.0) {
            "0.0"
        } else {
            val format = DecimalFormat("#.##########", DecimalFormatSymbols(Locale.ENGLISH))
            format.roundingMode = RoundingMode.HALF_DOWN
            format.format(price)
        }
        // Any code outside 1 to 3 falls back to UNKNOWN.
        val precision = when (adValue.precisionType) {
            3 -> PrecisionType.PRECISE
            2 -> PrecisionType.MANUAL
            1 -> PrecisionType.ESTIMATED
            else -> PrecisionType.UNKNOWN
        }
        // revenuePartner is null when responseInfo or its loaded adapter info is missing, and such
        // an entry is removed below.
        val rawData = mapOf(
            "type" to "impression_event",
            "price" to formattedPrice,
            "pricePrecision" to precision.value,
            "priceCurrency" to adValue.currencyCode,
            "revenuePartner" to responseInfo?.loadedAdapterResponseInfo?.adSourceInstanceName
        )

        // Entries without a value are left out
        return rawData
            .mapNotNull { (key, value) -> if (value != null) key to value else null }
            .toMap()
    }
}
