/*
 * Derives adapter startup and per-load inputs from the loaded configuration and the app services.
 * adapterInitConfigs walks each ad unit's call tree into pairs of adapter init data and ad type.
 * buildAdapterParameters reuses those pairs to find the SDK ids that a registered factory accepts,
 * then combines them with privacy state, publisher signals and the ad response into
 * AdapterParameters. The wrappers call it on every load, so the registry lookups and support
 * checks repeat each time.
 */
package ads.mediation2

import ads.format.AdResponse2
import ads.mediation.ActivityHolder
import ads.mediation.AdapterConfig
import ads.mediation.AdapterImplementationId
import ads.mediation.AdapterParameters
import ads.mediation.HeaderBid
import ads.mediation.MediationLoadHint
import ads.mediation.PrivacyConfig
import mediation.AdapterKind
import adapter.init.AdapterInitConfig
import ads.mediation.AdType2
import app.sdk.init.AppServices
import com.elvelin.mediation.config.A11Config
import com.elvelin.mediation.config.adcall.AdCallConfig
import com.elvelin.mediation.config.adcall.adapter.AdAdapterConfig

/** The enabled adapters of every ad call tree of [config], each with its ad unit's type (the class that listed them was missing from the tree); units of unknown format and adapters with no network id are left out. */
internal fun adapterInitConfigs(config: A11Config): List<Pair<AdapterInitConfig, AdType2>> = config.adUnits.flatMap { unit ->
    val type = AdType2.entries.firstOrNull { it.name == unit.format } ?: return@flatMap emptyList()
    // Format matching is an exact, case-sensitive name compare, so a format of "banner" matches no
    // entry. A unit with no call config contributes nothing, and a null kind falls back to
    // AdapterKind.DEFAULT's name.
    unit.adCallConfig?.adapterConfigs().orEmpty().filter { it.enabled }.mapNotNull { a ->
        AdapterInitConfig(a.networkId ?: return@mapNotNull null, a.id, a.kind ?: AdapterKind.DEFAULT.name, a.params.orEmpty(), a.rtbPayload) to type
    }
}

/**
 * Walks the tree depth-first in listed order. Header-bidding calls put the loader before its
 * renderers, and both auction forms list the auction side before the challenger. An adapter config
 * reachable twice appears twice; buildAdapterParameters later collapses repeats by sdk id.
 */
private fun AdCallConfig.adapterConfigs(): List<AdAdapterConfig> = when (this) {
    is AdCallConfig.AdAdapterCallConfig -> listOf(adapter)
    is AdCallConfig.HbAdCallConfig -> listOf(loader) + renderers
    is AdCallConfig.AnsAdCallConfig -> slots.flatMap { it.adapterConfigs() }
    is AdCallConfig.Auction2AdCallConfig -> auction.adapterConfigs() + challenger.adapterConfigs()
    is AdCallConfig.Auction2ParallelAdCallConfig -> auction.adapterConfigs() + challenger.adapterConfigs()
    is AdCallConfig.LordeTorAdCallConfig -> children.flatMap { it.adapterConfigs() }
}

/** Builds the per-request [AdapterParameters] handed to each adapter. */
internal fun buildAdapterParameters(
    appServices: AppServices,
    adResponse: AdResponse2? = null,
    forceFetchPricePoints: Boolean = false,
    availableBannerWidthDp: Int? = null,
    adapterTimeoutSecs: Int? = null,
    initialActivity: HeaderBid? = null,
    loadActivity: ActivityHolder = adResponse?.loadActivity ?: ActivityHolder.Empty
): AdapterParameters {

    // When no response is given, the hint still exists but each price and the group id are null.
    val priceInfo = if (forceFetchPricePoints) {
        MediationLoadHint(
            floorPrice = adResponse?.minPrice,
            waterfallCeilingPrice = adResponse?.maxPrice,
            mediationGroupId = adResponse?.mediationGroupId,
            mediationGroupPrice = adResponse?.price
        )
    } else {
        null
    }

    // Reads the current consent and do-not-sell values when called, so each load carries the
    // privacy state as it is at that moment.
    val privacyConfig = PrivacyConfig(
        userConsent = appServices.privacyService.userConsent.value,
        doNotSell = appServices.privacyService.doNotSell.value,
        isChildDirected = appServices.privacyService.childDirected
    )

    val publisherSignals = appServices.publisherProvidedSignalsContext
    val customData = adResponse?.customParams
    // With no config loaded, mediatedDemandSdkIds is an empty set. Matching sdk ids are kept once
    // each, in config order.
    val a11Config = appServices.configService
        .state.value.config

    // SDK ids of the configured ad units whose factory supports the unit's ad type.
    val enabledKeys: Set<String> = a11Config?.let { config ->
        adapterInitConfigs(config)
            .filter { pair ->
                val factory = appServices.adNetworkAdapterFactoryService.getFactory(
                    pair.first.sdkId,
                    pair.second,
                    AdapterImplementationId(
                        AdapterKind.parse(pair.first.factoryImplementation).name
                    )
                )
                // A missing factory yields false through the elvis operator, and a factory whose
                // support check throws is treated as unsupported instead of failing the whole
                // build.
                runCatching {
                    factory?.supportsAdType(
                        pair.second,
                        AdapterConfig(
                            pair.first.extPayload.serverUrl,
                            pair.first.placement,
                            pair.first.extMap
                        )
                    ) ?: false
                }.getOrDefault(false)
            }
            .mapTo(LinkedHashSet()) { it.first.sdkId }
    } ?: emptySet()

    // isDevMode is fixed to false here, while showTestAds follows the development mode service.
    return AdapterParameters(
        privacy = privacyConfig,
        mediationHint = priceInfo,
        showTestAds =
        appServices.developmentModeService.enabled,
        customParameters = customData,
        availableBannerWidthDp = availableBannerWidthDp,
        isDevMode = false,
        adapterTimeoutSecs = adapterTimeoutSecs,
        headerBid = initialActivity,
        userId = publisherSignals.userId.value,
        loadActivity = loadActivity,
        mediatedDemandSdkIds = enabledKeys
    )
}
