package databinding

import android.widget.FrameLayout

/**
 * The views of a playlist's ad slot row: a FrameLayout that the ad is shown in.
 */
class ItemBinding(@JvmField val root: FrameLayout)
