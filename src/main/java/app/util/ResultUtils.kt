package app.util

import android.content.res.Resources

object ResultUtils {
    /** Truncates toward zero with the system density: 10 dp at density 1.5 gives 15 px. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
