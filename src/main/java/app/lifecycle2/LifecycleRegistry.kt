/*
 * Tracks lifecycle observers in a weak set and replays the current state to each new observer.
 * dispatchStart marks the registry started and notifies a snapshot of the observers. Built with
 * the Int constructor, observers holds a PendingTask instead. runPending runs that task once,
 * setting started and destroyed under the object's lock. It clears destroyed and wakes waiters on
 * this object when it finishes.
 */
package app.lifecycle2

import app.storage.PendingTask
import ads.media.SplashAd
import functions.ActivityResultLauncher
import registry.AdListener2
import registry.AdWebController
import util.CollectionUtils
import java.util.Collections
import java.util.WeakHashMap
import kotlin.reflect.KClass

class LifecycleRegistry : Task2, AdWebController {
    @JvmField
    var started = false

    @JvmField
    var destroyed = false

    // Holds either the observer set or the task run by runPending().
    @JvmField
    var observers: Any? = null

    /**
     * The weak-keyed set drops observers once nothing else references them.
     */
    constructor() {
        observers = Collections.newSetFromMap(WeakHashMap<CreateAdapterContinuation, Boolean>())
    }

    /**
     * Leaves observers null until a PendingTask is placed there for runPending.
     */
    constructor(@Suppress("UNUSED_PARAMETER") tag: Int)

    override fun registerProvider(kClass: KClass<*>, provider: AdListener2) {
    }

    override fun registerLauncher(kClass: KClass<*>, launcher: ActivityResultLauncher) {
    }

    /**
     * The new observer gets a callback matching the current state at once. destroyed takes
     * precedence over started, and if neither is set it receives onStop.
     */
    override fun addObserver(observer: CreateAdapterContinuation) {
        @Suppress("UNCHECKED_CAST")
        (observers as MutableSet<CreateAdapterContinuation>).add(observer)
        if (destroyed) {
            observer.onDestroy()
        } else if (started) {
            observer.onStart()
        } else {
            observer.onStop()
        }
    }

    override fun removeObserver(observer: CreateAdapterContinuation) {
        @Suppress("UNCHECKED_CAST")
        (observers as MutableSet<CreateAdapterContinuation>).remove(observer)
    }

    fun dispatchStart() {
        started = true
        @Suppress("UNCHECKED_CAST")
        for (observer in CollectionUtils.snapshot(observers as Set<*>) as ArrayList<CreateAdapterContinuation>) {
            observer.onStart()
        }
    }

    fun runPending() {
        val task = synchronized(this) {
            // started acts as a run-once guard; a second call returns without touching the task.
            if (started) {
                return
            }
            started = true
            // destroyed stays true while the task runs and is cleared in the finally block.
            destroyed = true
            observers as PendingTask?
        }
        try {
            if (task != null) {
                // With no action, the splash ad is cancelled and onComplete runs in its place.
                val action = task.action as androidx.fragment.app.k?
                if (action == null) {
                    (task.splashAd as SplashAd).cancel()
                    (task.onComplete as Runnable).run()
                } else {
                    action.run()
                }
            }
        } finally {
            synchronized(this) {
                // Reset and notifyAll happen under the lock even if the task throws, so threads
                // waiting on this object are woken.
                destroyed = false
                (this as Object).notifyAll()
            }
        }
    }
}
