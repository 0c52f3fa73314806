package ads.identity

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Told of each advertising id that AdvertisingIdInfoManager loads.
 */
fun interface Callback {
    fun onAdvertisingIdInfoUpdate(info: AdvertisingIdInfo?)
}

/**
 * Reads the advertising id from Google Play services; null when it can't be read. Blocks.
 */
internal fun loadAdvertisingIdInfo(context: Context): AdvertisingIdInfo? =
    runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context) }.getOrNull()
        ?.let { AdvertisingIdInfo(it.id, it.isLimitAdTrackingEnabled) }
