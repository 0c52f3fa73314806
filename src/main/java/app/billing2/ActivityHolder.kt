package app.billing2

import androidx.fragment.app.FragmentActivity
import app.dispatch6.MultiRoleHolder
import java.lang.ref.WeakReference
import rh.LifecycleCleanupObserver

/** BillingCore's holder of the tracked activity: weakly in payload, and in extra the observer that clears it on destroy. */
internal fun MultiRoleHolder(activity: FragmentActivity) = MultiRoleHolder().apply {
    payload = WeakReference(activity)
    extra = LifecycleCleanupObserver(this, 1).also { activity.lifecycle.addObserver(it) }
}
