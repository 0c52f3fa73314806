/*
 * A single lifecycle observer whose behaviour is chosen by `kind`, with `target` cast to a
 * different type for each kind. Kind 0 forwards resume to `BillingCore.onAppResume`. Kind 1 clears
 * the `Navigator`'s `navController` on destroy. Kind 2 detaches an observer from a weakly held
 * activity on destroy. Any other kind asks `BackupManager` for a backup on every pause. All other
 * callbacks only run the default no-op behaviour.
 */
package app.billing.purchase

import android.app.backup.BackupManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.common.ContextHolder
import app.navigation.Navigator
import app.network.RequestHolder
import java.lang.ref.WeakReference

/**
 * `target` must match the type that `kind` expects (`BillingCore`, `Navigator`, `RequestHolder` or
 * `ContextHolder`), or the first callback that casts it throws `ClassCastException`.
 */
internal class AppLifecycleObserver(
    private val target: Any,
    private val kind: Int,
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        when (kind) {
            0 -> super.onCreate(owner)
            1 -> super.onCreate(owner)
            2 -> super.onCreate(owner)
            else -> super.onCreate(owner)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        when (kind) {
            0 -> super.onStart(owner)
            1 -> super.onStart(owner)
            2 -> super.onStart(owner)
            else -> super.onStart(owner)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        when (kind) {
            // `super.onResume` is skipped here, and `onAppResume` runs on every resume, not just
            // the first.
            0 -> (target as BillingCore).onAppResume()
            1 -> super.onResume(owner)
            2 -> super.onResume(owner)
            else -> super.onResume(owner)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        when (kind) {
            0, 1, 2 -> {}
            else -> {
                // A new `BackupManager` is built from the holder's context on each pause;
                // `dataChanged` only marks backup data as changed.
                BackupManager((target as ContextHolder).context).dataChanged()
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        when (kind) {
            0 -> {}
            1 -> (target as Navigator).navController = null
            2 -> {
                val holder = target as RequestHolder
                @Suppress("UNCHECKED_CAST")
                val ref = holder.primary as WeakReference<FragmentActivity>
                // If the activity has already been collected, `get()` returns null and nothing is
                // removed. `holder.secondary` must be an `AppLifecycleObserver`, or this line
                // throws.
                ref.get()?.lifecycle?.removeObserver(holder.secondary as AppLifecycleObserver)
                // Clearing the weak reference makes any later `get()` on this holder return null,
                // so a repeated destroy does nothing.
                ref.clear()
            }
            else -> {
            }
        }
    }
}
