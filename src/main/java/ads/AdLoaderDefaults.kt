package ads

import garderex.AdUnitListener
import android.app.Activity

/**
 * Loader of an ad whose loading can optionally be forced.
 */
interface ForceableAdLoader {
    /**
     * Overrides inherit force = false and cannot declare a default of their own.
     */
    suspend fun load(
        activity: Activity,
        listener: AdUnitListener,
        force: Boolean = false
    )
}
