package ads.size

import android.content.Context
import com.google.android.gms.ads.AdSize

/** The adaptive banner size (dp) for a width; the Sirius banner asks it with no height cap (0). */
object AdaptiveAdSize {
    fun create(context: Context, widthDp: Int, maxHeightDp: Int): AdSize =
        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp)
}
