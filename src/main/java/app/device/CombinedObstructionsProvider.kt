package app.device

import android.app.Activity
import android.graphics.Rect
import app.safearea.ObstructionsProvider
import orientation.ActivityOrientation

/**
 * Kind 0 asks the providers of its list in order and takes the first answer that is not null.
 * Kind 1 stands for the environment, which names no obstructions of its own: it answers null, so
 * the next provider is asked.
 */
class CombinedObstructionsProvider(private val source: Any?, private val kind: Int) : ObstructionsProvider {

    override suspend fun getObstructions(activity: Activity, orientation: ActivityOrientation): List<Rect?>? {
        if (kind != 0) return null
        for (provider in source as List<*>) {
            (provider as ObstructionsProvider).getObstructions(activity, orientation)?.let { return it }
        }
        return null
    }
}
