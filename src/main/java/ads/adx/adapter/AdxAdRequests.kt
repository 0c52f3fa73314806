/*
 * Builds ad requests for an ad unit and fills them with an extras bundle, custom targeting and the
 * SDK-wide request configuration. Both build functions wrap their inputs in an AdxRequestContext,
 * create a builder for the unit id and delegate to populateRequest. populateRequest copies the
 * global request configuration, adjusts it through the consent and content rating helpers, and
 * writes it back to the SDK at the end, so building each request also changes the global setting.
 */
package ads.adx.adapter

import ads.payload.GooglePayloadData
import app.ads.suspend.RequestBuilder as AdRequestParams
import ads.consent.ComplianceHelper
import app.ads.suspend.AdRequestBuilder
import app.ads.suspend.AdRequest2
import app.ads.suspend.AdContentRating
import app.graphics.getSharedPreferences as preferences
import app.legislation.Gender
import admob.adapter.RequestConfigurationUtils.applyConsentSettings
import admob.adapter.RequestConfigurationUtils.applyMaxAdContentRating
import admob.adapter.RequestConfigurationUtils.resetRequestConfiguration as prepareRequestConfiguration
import ads.sdk.init.AdsSdkFacade
import ads.AppServices
import banner2.AdSize2
import com.google.android.libraries.ads.mobile.sdk.common.a_2
import android.os.Bundle
import android.content.Context
import org.json.JSONObject

object AdxAdRequests {
    fun buildAdRequest(
        context: Context,
        dodeso: Boolean,
        appServices: AppServices,
        adxIbaConfigurator: AdxIbaConfigurator,
        googlePayload: GooglePayloadData,
        adUnitId: String,
        hybridSetupRequestId: String?
    ): AdRequest2 {
        val requestContext = AdxRequestContext(context, dodeso, appServices, adxIbaConfigurator, googlePayload, hybridSetupRequestId)
        val builder = AdRequestBuilder(adUnitId)
        // With no caller targeting and no banner size, only the payload-driven targeting from
        // addTargeting is added.
        populateRequest(requestContext, builder, null, null)
        return builder.build()
    }

    fun buildAdRequestWithParams(
        context: Context,
        dodeso: Boolean,
        appServices: AppServices,
        adxIbaConfigurator: AdxIbaConfigurator,
        googlePayload: GooglePayloadData,
        unitId: String,
        targetingParams: Map<String, List<@JvmSuppressWildcards String>>?,
        bannerSize: AdSize2?,
        hybridSetupRequestId: String?
    ): AdRequest2 {
        val requestContext = AdxRequestContext(context, dodeso, appServices, adxIbaConfigurator, googlePayload, hybridSetupRequestId)
        val builder = AdRequestBuilder(unitId)
        populateRequest(requestContext, builder, targetingParams, bannerSize)
        return builder.build()
    }

    fun populateRequest(
        context: AdxRequestContext,
        request: AdRequestParams,
        targetingParams: Map<String, List<String>>?,
        bannerSize: AdSize2?
    ) {
        val payload = context.payload
        val bundle = Bundle()
        // The request id and the hybrid flag go into the extras only when an id is present;
        // otherwise the bundle carries only what applyConsentSettings writes into it.
        context.rtbRequestId?.let {
            bundle.putString("placement_req_id", it)
            bundle.putBoolean("is_hybrid_setup", true)
        }
        val configuration = AdsSdkFacade.getRequestConfiguration()
        // Starts from the SDK's current request configuration, and a null content rating becomes
        // UNSPECIFIED so the builder always has a rating.
        val configurationBuilder = a_2().apply {
            f = configuration.f ?: AdContentRating.UNSPECIFIED
            c(configuration.c)
            d(configuration.e)
            e(configuration.d)
        }
        prepareRequestConfiguration(configurationBuilder)
        val applicationContext = context.context
        val consentGiven = context.ibaProvider
        val appServices = context.adxIbaConfigurator.appServices
        applyConsentSettings(preferences(applicationContext), consentGiven, bundle, configurationBuilder, appServices, "Adx")
        applyMaxAdContentRating(configurationBuilder, payload, appServices, "Adx")
        // The bundle is attached after applyConsentSettings, so anything that helper wrote into it
        // is included.
        request.putBundle(bundle)
        if (targetingParams != null) {
            // Checks that the targeting map can be serialized as JSON; a failure is ignored
            runCatching { JSONObject(targetingParams) }.exceptionOrNull()?.message
            // A size from the banner is used only when the caller did not set hb_size, so a 360 by
            // 800 size gives "360x800"; the caller's own keys are added after it.
            if (targetingParams.containsKey("hb_size").not() && bannerSize != null) request.addCustomTargeting("hb_size", "${bannerSize.width}x${bannerSize.height}")
            for ((key, value) in targetingParams) request.addCustomTargetingValues(key, value)
            addTargeting(request, payload, context.appServices)
        } else {
            addTargeting(request, payload, context.appServices)
        }
        // Written back last so the consent and rating adjustments above take effect, which updates
        // the SDK-wide configuration on every request built here.
        AdsSdkFacade.setRequestConfiguration(configurationBuilder.b())
    }

    fun addTargeting(request: AdRequestParams, payload: GooglePayloadData, appServices: AppServices) {
        // upr_pb is added whenever the payload has a price target, while age and gender are sent
        // only when data sharing is allowed.
        payload.priceTarget?.let { request.addCustomTargeting("upr_pb", it) }
        if (payload.isDataSharingAllowed) {
            // legislationService must be a ComplianceHelper, or this cast throws.
            val userData = (appServices.legislationService as ComplianceHelper).getSubjectInfo("Adx")
            // Gender is coded 1 for male, 2 for female and 0 for anything else; a missing age
            // summary is sent as an empty value.
            val genderValue = when (userData.gender) {
                Gender.MALE -> "1"
                Gender.FEMALE -> "2"
                else -> "0"
            }
            val ageValue = userData.summary?.toString() ?: ""
            request.addCustomTargeting("age_O7", ageValue)
            request.addCustomTargeting("gender_O7", genderValue)
        }
    }
}
