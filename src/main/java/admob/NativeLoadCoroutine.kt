/*
 * Checks initialization and the show decision first, then passes the ad unit id and a wrapped load
 * callback to Yb.c_2.b.
 */
package admob

import android.content.Context

internal suspend fun nativeLoad(
    context: Context,
    config: AdMobBootConfig,
    onConsent: (MutableList<Any>) -> Unit,
    shouldShow: () -> Boolean,
    adUnitId: String,
    onLoaded: (Any) -> Unit,
) {
    if (AdsInitializer.finishInit(context, config, onConsent)) {
        if (shouldShow()) {
            Yb.c_2.b(
                adUnitId,
                AdsInitializer.loadCallback(onLoaded, onConsent),
            )
        }
    }
}
