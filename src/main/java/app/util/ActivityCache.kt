package app.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap

/** One object per activity, made by the first caller's factory and dropped when the activity is destroyed. */
class ActivityCache {
    private val entries = ConcurrentHashMap<FragmentActivity, Any>()

    fun get(activity: FragmentActivity, factory: () -> Any?): Any? {
        entries[activity]?.let { return it }
        val made = factory() ?: return null
        // If another caller stored one first, that one wins.
        entries.putIfAbsent(activity, made)?.let { return it }
        // Observers must be added on the main thread.
        activity.runOnUiThread {
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    entries.remove(activity)
                }
            })
        }
        return made
    }
}
