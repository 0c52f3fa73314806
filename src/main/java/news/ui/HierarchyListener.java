/*
 * Reacts to children being added to or removed from a view group, in one of two modes picked by
 * kind. Kind 0 treats the target as a placeholder view and ties its visibility to whether it has
 * children. Any other kind treats the target as a CoordinatorLayout and passes each event on to
 * the listener held in its q field, when one is set.
 */
package news.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixtenix.promo.news.ui.SoftViewPlaceholderView;

import java.util.Objects;

public final class HierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final int kind;
    public final ViewGroup target;

    public HierarchyListener(ViewGroup group, int variant) {
        kind = variant;
        target = group;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        switch (kind) {
            case 0:
                {
                    Objects.toString(parent);
                    Objects.toString(child);
                    SoftViewPlaceholderView placeholder = (SoftViewPlaceholderView) target;
                    // isShown also depends on ancestors, so this can run while the view itself is
                    // already visible; setVisibility(0) is View.VISIBLE.
                    if (!placeholder.isShown()) {
                        placeholder.setVisibility(0);
                    }
                    return;
                }
            default:
                {
                    ViewGroup.OnHierarchyChangeListener listener = ((CoordinatorLayout) target).q;
                    if (listener != null) {
                        listener.onChildViewAdded(parent, child);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        switch (kind) {
            case 0:
                {
                    Objects.toString(parent);
                    Objects.toString(child);
                    SoftViewPlaceholderView placeholder = (SoftViewPlaceholderView) target;
                    // The placeholder becomes GONE (8) once getChildCount() reports no children,
                    // and it stays visible while any child remains.
                    if (placeholder.getChildCount() <= 0) {
                        placeholder.setVisibility(8);
                    }
                    return;
                }
            default:
                {
                    CoordinatorLayout coordinator = (CoordinatorLayout) target;
                    // o(2) is called on the layout before forwarding, so the forwarded listener
                    // runs after that call.
                    coordinator.o(2);
                    ViewGroup.OnHierarchyChangeListener listener = coordinator.q;
                    if (listener != null) {
                        listener.onChildViewRemoved(parent, child);
                    }
                    return;
                }
        }
    }
}
