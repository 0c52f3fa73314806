package ads.adx

import android.content.Context
import android.os.Bundle
import ads.AppServices
import app.dorsatia.AdRequestUtils
import app.flow2.PreferencesUtils
import ads.payload.GooglePayloadData
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import org.json.JSONObject

/**
 * Builds [AdManagerAdRequest]s for the Adx adapters, adding the stored
 * preferences, the network extras bundle and the payload targeting.
 *
 * When a placement request id is given, it is put into the extras together
 * with the hybrid setup flag.
 */
internal abstract class AdRequestFactory {
    companion object {

        /**
         * Builds an [AdManagerAdRequest] without custom targeting entries.
         *
         * The global [RequestConfiguration] of [MobileAds] is updated with the
         * preferences and the payload before the request is built.
         */
        fun createRequest(
            context: Context,
            forceNpa: Boolean,
            appServices: AppServices,
            payload: GooglePayloadData,
            tokenFlow: String?,
        ): AdManagerAdRequest {
            // Both hybrid keys are added only when tokenFlow is non-null. A null token adds
            // neither key.
            val extras = Bundle().apply {
                tokenFlow?.let {
                    putString("placement_req_id", tokenFlow)
                    putBoolean("is_hybrid_setup", true)
                }
            }
            val builder = AdManagerAdRequest.Builder()

            // Populate RequestConfiguration
            val updatedRequestConfiguration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .apply {
                    // Starts from the current global configuration, so settings already made there
                    // are kept, with the base configuration applied on top.
                    AdRequestUtils.applyBaseConfiguration(this)
                }

            val localRef = PreferencesUtils.getPreferences(context)
            // The same extras bundle and configuration builder are passed in, so anything added
            // here ends up in the request and the global configuration.
            AdRequestUtils.applyPreferences(
                ref = localRef,
                forceNpa = forceNpa,
                extras = extras,
                requestConfig = updatedRequestConfiguration,
                appServices = appServices,
                logTag = "Adx"
            )

            AdRequestUtils.applyPayload(
                requestConfig = updatedRequestConfiguration,
                payload = payload,
                appServices = appServices,
                logTag = "Adx"
            )

            // Attached after applyPreferences has run on the bundle.
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            addTargeting(builder, payload, appServices)
            // This replaces the global MobileAds configuration for every later request, not just
            // this one.
            MobileAds.setRequestConfiguration(updatedRequestConfiguration.build())
            return builder.build()
        }

        /**
         * Builds an [AdManagerAdRequest] with the given custom targeting map.
         *
         * An `hb_size` entry made from [adSize] is added when the map has none.
         * The global request configuration is left untouched.
         */
        fun createRequestWithTargeting(
            context: Context,
            forceNpa: Boolean,
            appServices: AppServices,
            targeting: Map<String, List<String>>,
            adSize: AdSize,
            payload: GooglePayloadData,
            tokenFlow: String?,
        ): AdManagerAdRequest {
            runCatching {
                JSONObject(targeting)
            }.onFailure {
                val it = it.message
                it
            }

            val extras = Bundle().apply {
                tokenFlow?.let {
                    putString("placement_req_id", tokenFlow)
                    putBoolean("is_hybrid_setup", true)
                }
            }

            val builder = AdManagerAdRequest.Builder()

            // Apply default ad size if not already specified
            if (!targeting.containsKey("hb_size")) {
                // The default is the size in dp, so 360x640 gives "360x640". A caller-supplied
                // hb_size wins because this default is then skipped.
                builder.addCustomTargeting("hb_size", "${adSize.width}x${adSize.height}")
            }

            // Apply all custom targeting entries
            targeting.forEach { (key, values) ->
                builder.addCustomTargeting(key, values)
            }

            // Payload targeting is added after the caller's map entries.
            addTargeting(builder, payload, appServices)

            val localRef = PreferencesUtils.getPreferences(context)
            // requestConfig is null, so only the extras bundle is affected and the global
            // configuration stays as it was.
            AdRequestUtils.applyPreferences(
                ref = localRef,
                forceNpa = forceNpa,
                extras = extras,
                requestConfig = null,
                appServices = appServices,
                logTag = "Adx"
            )

            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)

            return builder.build()
        }

        /**
         * Adds custom targeting and demographic metadata to the request builder.
         *
         * The function enriches the request with:
         * - Price targeting information
         * - Age demographic data
         * - Gender demographic mapping
         */
        private fun addTargeting(
            builder: AdManagerAdRequest.Builder,
            payload: GooglePayloadData,
            appServices: AppServices,
        ) {
            // upr_pb is sent only when the payload has a price target.
            payload.priceTarget?.let { builder.addCustomTargeting("upr_pb", it) }
            // With data sharing off, no age or gender keys are sent and the legislation metadata
            // is never read.
            if (payload.isDataSharingAllowed) {
                val metadata = appServices.legislationService.getMetadata(logTag = "Adx")
                // A missing age is sent as an empty string instead of the key being left out.
                builder.addCustomTargeting("age_O7", metadata.age ?: "")

                // Either case of m maps to "1" and either case of f maps to "2". Anything else,
                // null included, maps to "0".
                val gVal = when (metadata.gender) {
                    "m", "M" -> "1"
                    "f", "F" -> "2"
                    else -> "0"
                }
                builder.addCustomTargeting("gender_O7", gVal)
            }
        }
    }
}
