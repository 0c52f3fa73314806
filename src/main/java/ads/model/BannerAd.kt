/*
 * Bundles a banner's view, timings, size and a dismiss callback that does nothing by default.
 */
package ads.model

import android.view.View
import kotlin.time.Duration

data class BannerAd(
    val adView: View,
    val displayTime: Duration,
    val reloadTime: Duration,
    val size: AdSize2,
    val onDismiss: () -> Unit = {}
)
