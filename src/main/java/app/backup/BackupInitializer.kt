/*
 * Stores the given context, then registers a BackupObserver on the lifecycle that
 * Performance.instance() exposes as a LifecycleProvider.
 */
package app.backup

import android.content.Context
import app.cache.LifecycleProvider
import app.perf.Performance
import app.startup.ContextLoader

public class BackupInitializer : ContextLoader<Context> {
    lateinit var context: Context
    private val observer = BackupObserver(this)

    override fun load(arg: Context) {
        // The context is set first because the observer reads it on every pause.
        context = arg
        (Performance.instance() as LifecycleProvider).lifecycle().addObserver(observer)
    }
}
