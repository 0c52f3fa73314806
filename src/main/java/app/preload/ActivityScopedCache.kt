/*
 * Caches one factory-made value per activity, removing the entry when that activity's lifecycle
 * reaches onDestroy.
 */
package app.preload

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import java.util.concurrent.ConcurrentHashMap

class ActivityScopedCache() {

    private val cache: ConcurrentHashMap<ComponentActivity, ValueHolder> = ConcurrentHashMap()

    fun getOrCreate(activity: ComponentActivity, factory: () -> Any?): Any? {
        var value = cache[activity]
        if (value == null) {
            // Racing first callers may each run the factory and add an observer; putIfAbsent keeps
            // whichever value was stored first.
            value = ValueHolder(factory())
            activity.runOnUiThread {
                activity.lifecycle.addObserver(
                    object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            cache.remove(activity)
                        }
                    }
                )
            }
            value = cache.putIfAbsent(activity, value) ?: value
        }
        // ValueHolder lets a null factory result be cached, since ConcurrentHashMap rejects null
        // values.
        return value.value

    }
}
