/*
 * Builds AdMob requests for full-screen, banner and native ads; the three builders differ only in
 * their builder before populateRequest applies the shared setup. populateRequest adds hybrid
 * placement extras and rebuilds the global request configuration from its current values. It then
 * applies consent and the maximum content rating and installs the result globally. Every request
 * built here therefore also replaces the SDK-wide request configuration, and the last build wins.
 */
package admob.ads

import app.ads.suspend.AdRequestBuilder
import app.ads.suspend.RequestBuilder
import nativeads.NativeAdRequest
import nativeads.NativeAdType
import nativeads.NativeRequestBuilder
import ads.payload.GooglePayloadData
import android.content.Context
import android.os.Bundle
import app.ads.suspend.AdContentRating
import app.ads.suspend.AdRequest2
import app.graphics.getSharedPreferences
import app.services.AppServicesHolder
import ads.sdk.init.AdsSdkFacade
import admob.adapter.RequestConfigurationUtils
import banner2.AdSize2
import banner2.BannerAdRequest
import banner2.BannerRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.a_2

object AdmobRequests {

    fun populateRequest(
        context: Context,
        adRequestBuilder: RequestBuilder,
        enabled: Boolean,
        admobIbaConfigurator: AppServicesHolder,
        payload: GooglePayloadData?,
        placementRequestId: String?
    ) {
        // For hybrid setups the bundle carries the placement request id and is_hybrid_setup=true;
        // otherwise it is added empty.
        val netExtrasBundle = Bundle()
            .apply {
                if (placementRequestId != null) {
                    putString("placement_req_id", placementRequestId)
                    putBoolean("is_hybrid_setup", true)
                }
            }
        val previousRequestConfig: RequestConfiguration =
            AdsSdkFacade.getRequestConfiguration()
        // Start from the current global request configuration.
        val configBuilder = a_2()
        // A null content rating becomes UNSPECIFIED, so the builder always has a value.
        configBuilder.f = previousRequestConfig.f ?: AdContentRating.UNSPECIFIED
        configBuilder.c(previousRequestConfig.c)
        configBuilder.d(previousRequestConfig.e)
        configBuilder.e(previousRequestConfig.d)
        // Reset runs after the copy and before consent and rating are applied, so those two steps
        // always act on the reset builder.
        RequestConfigurationUtils.resetRequestConfiguration(configBuilder)
        val prefs = getSharedPreferences(context)
        RequestConfigurationUtils.applyConsentSettings(
            prefs, enabled, netExtrasBundle, configBuilder, admobIbaConfigurator.appServices, "AdMob"
        )
        RequestConfigurationUtils.applyMaxAdContentRating(configBuilder, payload, admobIbaConfigurator.appServices, "AdMob")
        adRequestBuilder.addExtras(netExtrasBundle)
        // Applied last, after all builder changes, so the global configuration read by the next
        // request already includes this request's consent and rating settings.
        AdsSdkFacade.setRequestConfiguration(configBuilder.b())
    }

    fun buildAdRequest(
        context: Context,
        adUnitId: String,
        enabled: Boolean,
        admobIbaConfigurator: AppServicesHolder,
        payload: GooglePayloadData?,
        placementRequestId: String? = null
    ): AdRequest2 {
        val adRequestBuilder = AdRequestBuilder(adUnitId)
        populateRequest(context, adRequestBuilder, enabled, admobIbaConfigurator, payload, placementRequestId)
        return adRequestBuilder.build()
    }

    fun buildBannerAdRequest(
        context: Context,
        adUnitId: String,
        adSize: AdSize2,
        enabled: Boolean,
        admobIbaConfigurator: AppServicesHolder,
        payload: GooglePayloadData?,
        placementRequestId: String? = null
    ): BannerAdRequest {
        // The size is fixed in the banner builder here, before the shared setup runs.
        val bannerRequestBuilder = BannerRequestBuilder(adUnitId, adSize)
        populateRequest(context, bannerRequestBuilder, enabled, admobIbaConfigurator, payload, placementRequestId)
        return bannerRequestBuilder.build()
    }

    fun getNativeAdRequest(
        context: Context,
        adUnitId: String,
        enabled: Boolean,
        admobIbaConfigurator: AppServicesHolder,
        payload: GooglePayloadData?,
        placementRequestId: String? = null
    ): NativeAdRequest {
        // Requests only the NATIVE ad type.
        val nativeRequestBuilder = NativeRequestBuilder(adUnitId, listOf(NativeAdType.NATIVE))
        populateRequest(context, nativeRequestBuilder, enabled, admobIbaConfigurator, payload, placementRequestId)
        return nativeRequestBuilder.build()
    }
}
