/*
 * Small ad and threading helpers: clamping an int into a range, failing fast off the main looper,
 * and requesting the next AppLovin ad by zone or, with no zone, by size.
 */
package app.support

import android.content.Context
import android.os.Looper
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk

internal fun clamp(value: Int, min: Int, max: Int): Int {
    return when {
        value < min -> min
        // For example, clamp(12, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
        value > max -> max
        else -> value
    }
}

internal fun assertMainThread() {
    if (!Looper.getMainLooper().isCurrentThread) {
        throw IllegalStateException("Must be called on main thread")
    }
}

internal fun loadAd(context: Context, size: AppLovinAdSize, zoneId: String, listener: AppLovinAdLoadListener) {
    val adService = AppLovinSdk.getInstance(context).adService
    // A blank zone id falls back to the default ad for the given size.
    if (zoneId.trim { it <= ' ' }.isEmpty()) {
        adService.loadNextAd(size, listener)
    } else {
        adService.loadNextAdForZoneId(zoneId, listener)
    }
}
