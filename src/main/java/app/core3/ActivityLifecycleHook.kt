/*
 * Scales an ad loader's DelayedTimer interval by a configured sampling rate until an activity
 * starts. register adds this object as application-wide lifecycle callbacks and scales the
 * interval. The next onActivityStarted runs unregister, which removes the callbacks and passes the
 * timer its options.interval again. Both paths do nothing when samplingRate is exactly 1.0. Both
 * call provider.release() instead of touching the timer when the loader reference yields null.
 */
package app.core3

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.ads.load.AdLoader
import app.ads.load.SettingKeys
import scheduling.DelayedTimer

internal class ActivityLifecycleHook(
    val provider: AdLoaderReference,
    adLoader: AdLoader,
) : Application.ActivityLifecycleCallbacks {

    /**
     * Read once at construction from the config values, falling back to the key's default value;
     * e.g. a stored 2 becomes 2.0, while a non-numeric value fails the Number cast.
     */
    val samplingRate: Double =
        ((adLoader.metadata.options.config.values[SettingKeys.samplingRateKey] ?: SettingKeys.samplingRateKey.defaultValue) as Number).toDouble()

    // Scales the timer interval by samplingRate until an activity starts again.
    fun register(context: Context) {
        if (samplingRate != 1.0) {
            val app = context.applicationContext as Application
            app.registerActivityLifecycleCallbacks(this)
            val loader = provider.loader.get()
            // The callbacks are already registered at this point, so after this early return
            // onActivityStarted can still run unregister later.
            if (loader == null) {
                provider.release()
                return
            }
            val timer = loader.timer() as DelayedTimer?
            if (timer != null) {
                val interval = synchronized(timer.lock) { timer.options.interval }
                // toLong truncates, so a rate of 0.5 on an interval of 1001 gives 500.
                timer.updateInterval((samplingRate * interval).toLong())
            }
        }
    }

    // Restores the unscaled timer interval.
    fun unregister(context: Context) {
        if (samplingRate != 1.0) {
            val app = context.applicationContext as Application
            app.unregisterActivityLifecycleCallbacks(this)
            val loader = provider.loader.get()
            if (loader == null) {
                provider.release()
                return
            }
            val timer = loader.timer() as DelayedTimer?
            if (timer != null) {
                val interval = synchronized(timer.lock) { timer.options.interval }
                timer.updateInterval(interval)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        unregister(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
