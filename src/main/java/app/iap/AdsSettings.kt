package app.iap

/**
 * The inventory's settings: set at init, then changed in place through the inventory's
 * updateSettings.
 */
class AdsSettings(
    var isMonetizationEnabled: Boolean,
    var isInterstitialEnabled: Boolean,
    var isMRAIDEnabled: Boolean,
    var enableCustomAdProviderIntegration: Boolean,
    var enableRecyclerView: Boolean,
    var mappings: List<Int>,
    var adProviderProxyFactories: List<Any>,
    var extras: List<Any>,
) {
    var houseBrand = false
    var autoNewsEnabled = false
    var talbeVioEnabled = false
}
