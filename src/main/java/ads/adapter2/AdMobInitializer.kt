package ads.adapter2

import Ob.m_2
import ads.AppServices
import ads.model.AdData
import ads.payload.GooglePayloadData
import ads.sdk.init.AdsSdkFacade
import admob.adapter.RequestConfigurationUtils
import android.content.Context
import android.os.Bundle
import app.legislation.ConsentType
import app.legislation.Loader
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.a_2
import app.graphics.getSharedPreferences

/**
 * Builds the AdMob [RequestConfiguration] and applies it to the SDK when the SDK is already initialized.
 *
 * @param appServices [AppServices] used when building the request configuration.
 * @param adapterPayload payload data used when building the request configuration.
 */
internal class AdMobInitializer(
  private val appServices: AppServices,
  private val adapterPayload: GooglePayloadData,
) : Loader {
  var requestConfiguration: RequestConfiguration? = null

  override fun load(consentFlag: ConsentType, activity: Context, adData: AdData) {
    // An initialized SDK supplies its current configuration so existing values carry over.
    // Otherwise the builder starts empty.
    var currentRequestConfiguration = if (AdsSdkFacade.isInitialized()) AdsSdkFacade.getRequestConfiguration() else null
    val builder = a_2().apply {
      currentRequestConfiguration?.let { config ->
        f = config.f ?: m_2.UNSPECIFIED
        c(config.c)
        d(config.e)
        e(config.d)
      }
    }
    // Reset, content rating and consent run after the copy, so they can override carried-over
    // values.
    RequestConfigurationUtils.resetRequestConfiguration(builder)

    RequestConfigurationUtils.applyMaxAdContentRating(builder, adapterPayload, appServices, "AdMob")

    // H0_2.e was missing from the tree; inferred from its use: the default preferences.
    getSharedPreferences(activity).also { defaultPreferences ->
      val extras = Bundle()
      RequestConfigurationUtils.applyConsentSettings(defaultPreferences, adData.hasIbaConsent, extras, builder, appServices, "AdMob")
    }

    // Stored even when the SDK is not yet initialized, so loadAd can pass it into initialization.
    requestConfiguration = builder.b()
    // An already-initialized SDK would not see the new configuration otherwise.
    if (AdsSdkFacade.isInitialized()) {
      AdsSdkFacade.setRequestConfiguration(requestConfiguration ?: throw IllegalStateException("Privacy must be set before retrieving request configuration."))
    }
  }
}
