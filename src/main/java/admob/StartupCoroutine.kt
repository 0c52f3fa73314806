/*
 * Calls onStart and then boots the SDK on the initializer's dispatcher, but only while sdkReady is
 * false.
 */
package admob

import android.content.Context
import kotlinx.coroutines.withContext

internal suspend fun startup(
    onStart: () -> Unit,
    context: Context,
    unitId: String,
    config: AdMobBootConfig,
) {
    if (!AdsInitializer.sdkReady) {
        onStart()
        withContext(AdsInitializer.dispatcher) {
            bootSdk(context, unitId, config)
        }
    }
}
