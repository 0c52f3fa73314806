/*
 * Keys android.resource URIs by the URI plus the current night-mode bits, so day and night
 * variants get different keys; other schemes return null.
 */
package app.imagekey

import android.content.res.Configuration
import app.ads.load.ImageUri
import app.bitmap.BitmapConfigs
import app.source.ImageSource

internal class ResourceKeyer : Keyer {
    override fun key(data: Any, source: ImageSource): String? {
        // Non-ImageUri data throws ClassCastException here.
        val uri = data as ImageUri
        if (uri.scheme == "android.resource") {
            val conf = source.context.resources.configuration
            BitmapConfigs.configs
            // Resources are keyed per night-mode setting.
            return "$uri:${conf.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
        }
        return null
    }
}
