/*
 * After finishInit returns true and shouldShow agrees, passes loadParams with a callback wrapping
 * onLoaded and onConsent to Yb.c_2.a, and otherwise loads nothing.
 */
package admob

import android.content.Context

internal suspend fun rewardedLoad(
    context: Context,
    config: AdMobBootConfig,
    onConsent: (MutableList<Any>) -> Unit,
    shouldShow: () -> Boolean,
    loadParams: Ob.j_2,
    onLoaded: (Any) -> Unit,
) {
    if (AdsInitializer.finishInit(context, config, onConsent)) {
        if (shouldShow()) {
            Yb.c_2.a(
                loadParams,
                AdsInitializer.loadCallback(onLoaded, onConsent),
            )
        }
    }
}
