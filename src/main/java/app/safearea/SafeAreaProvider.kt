/*
 * Hands out the safe-area source for an activity, building it through ActivityScopedCache with a
 * kind-0 SafeAreaFactory.
 */
package app.safearea

import android.app.Activity
import androidx.activity.ComponentActivity
import app.preload.ActivityScopedCache

object SafeAreaProvider {

    private val providerCache = ActivityScopedCache()

    fun getSafeAreaFor(activity: Activity): SafeAreaSource {
        // Rejected up front because the factory casts to ComponentActivity.
        if (activity !is ComponentActivity) {
            throw IllegalArgumentException("Activity must extends ComponentActivity")
        }
        return providerCache.getOrCreate(activity, SafeAreaFactory(activity, 0)) as SafeAreaSource
    }
}
