package ads.display

import android.app.Activity
import app.rtb.creative.CreativeSize
import app.util2.AppUtils

/** The sizes an RTB request offers for this activity: its screen, in dp. */
fun Activity.adSize(): List<CreativeSize> = AppUtils.getAdaptiveBannerSizes(this)
