package dimension

import android.content.Context
import android.util.TypedValue

/** [dp] density-independent pixels in pixels on this device. */
fun toPixels(dp: Float, context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
