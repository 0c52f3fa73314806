package app.promotion

import androidx.activity.ComponentActivity
import app.preload.ActivityScopedCache

/** Keeps each activity's cross-promotion module ([LoadingDialog]), built once per activity. */
class LoadingDialogStore {
    private val cache = ActivityScopedCache()

    fun obtain(activity: ComponentActivity, factory: () -> Any?): Any? = cache.getOrCreate(activity, factory)

    companion object {
        @JvmField
        val instance = LoadingDialogStore()
    }
}
