package ads.mediation

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

/**
 * Optional Activity context threaded through a load call from app code.
 *
 * Held by [WeakReference] so a holder cannot pin an Activity that has
 * already been destroyed.
 */
class ActivityHolder(private val ref: WeakReference<Activity>?) {
    /**
     * Returns the held [Activity] if it is still alive and not in the
     * `isFinishing` / `isDestroyed` states. Returns null when no Activity
     * was supplied or it has been released.
     */
    fun getActivity(): Activity? {
        // Null when no reference was supplied or the Activity has been collected.
        val activity = ref?.get()
        // A finishing or destroyed Activity is treated as missing, so callers fall back to another
        // context.
        return if (activity == null || activity.isDestroyed || activity.isFinishing) {
            null
        } else {
            activity
        }
    }

    /**
     * Whether the context last returned by [unwrapContext] was an Activity.
     */
    @Volatile
    internal var contextIsActivity: Boolean? = null

    /**
     * If the supplied context is an Activity that is destroyed or finishing,
     * returns its application context (when available); otherwise returns
     * the original context. Also updates [contextIsActivity].
     */
    fun unwrapContext(context: Context): Context {
        val unwrapped = if (context is Activity) {
            // Only a dead Activity is replaced. If its application context is null, the original
            // is returned.
            if (context.isDestroyed || context.isFinishing) context.applicationContext ?: context else context
        } else {
            context
        }
        contextIsActivity = unwrapped is Activity
        return unwrapped
    }

    companion object {
        /** Shared empty instance — no Activity available. Used as the
         * default for [AdapterParameters.loadActivity]. */
        val Empty: ActivityHolder = ActivityHolder(null)
    }
}
