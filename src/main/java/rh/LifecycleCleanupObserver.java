/*
 * Lifecycle observer that drops references when its lifecycle owner is destroyed, with the
 * behaviour chosen by an integer type. Type 0 clears a navigator's navController. Any other type
 * treats the owner as a holder of a weak activity reference and an observer. It detaches that
 * observer from the activity's lifecycle if the activity is still reachable, then clears the weak
 * reference.
 */
package rh;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import app.dispatch6.MultiRoleHolder;
import app.navigation.destinations.BaseNavigator;

import java.lang.ref.WeakReference;

public final class LifecycleCleanupObserver implements DefaultLifecycleObserver {

    public final int type;
    public final Object owner;

    public LifecycleCleanupObserver(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        switch (this.type) {
            case 0:
                ((BaseNavigator) this.owner).navController = null;
                return;
            default:
                MultiRoleHolder multiRoleHolder = (MultiRoleHolder) this.owner;
                WeakReference weakReference = (WeakReference) multiRoleHolder.payload;
                FragmentActivity activity = (FragmentActivity) weakReference.get();
                // The weak reference is empty once the activity has been collected; in that case
                // there is no lifecycle to detach from.
                if (activity != null) {
                    Lifecycle lifecycle = activity.getLifecycle();
                    if (lifecycle != null) {
                        lifecycle.removeObserver((LifecycleCleanupObserver) multiRoleHolder.extra);
                    }
                }
                // Cleared whether or not the activity was found, so the holder's reference yields
                // null from now on.
                weakReference.clear();
                return;
        }
    }
}
