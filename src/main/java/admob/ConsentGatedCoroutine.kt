/*
 * After initialization succeeds and shouldShow agrees, builds an Nb.c_2 on the load activity's
 * resolved context and passes it to onReady.
 */
package admob

import ads.mediation.LoadContext

internal suspend fun consentGated(
    adConfig: LoadContext,
    config: AdMobBootConfig,
    onConsent: (MutableList<Any>) -> Unit,
    shouldShow: () -> Boolean,
    onReady: (Nb.c_2) -> Unit,
) {
    if (AdsInitializer.finishInit(adConfig.applicationContext, config, onConsent)) {
        if (shouldShow()) {
            // Falls back to the application context once the reference has been cleared.
            val popupContext = adConfig.contextRef.get() ?: adConfig.applicationContext
            val adContext = adConfig.loadActivity.resolveContext(popupContext)
            val adView = Nb.c_2(adContext)
            onReady(adView)
        }
    }
}
