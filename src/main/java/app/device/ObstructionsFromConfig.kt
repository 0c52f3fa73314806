package app.device

import android.app.Activity
import android.graphics.Rect
import app.config.AdConfig2
import app.safearea.ObstructionsProvider
import orientation.ActivityOrientation

/**
 * Obstructions that the app's config names, asked before (first) or after (not first) the
 * platform's. The config names no obstruction areas, so it answers null and the next provider is
 * asked.
 */
class ObstructionsFromConfig(private val config: AdConfig2, private val first: Boolean) : ObstructionsProvider {

    override suspend fun getObstructions(activity: Activity, orientation: ActivityOrientation): List<Rect?>? = null
}
