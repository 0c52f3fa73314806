/*
 * Forwarding to the delegate happens after the group's own handling, for every child, chip or not,
 * so the delegate sees an added chip already wired. Only direct children of chipGroup are handled;
 * events from other parents just pass through.
 */
package app.chip;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.V_2;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.WeakHashMap;

/** Wires chips added to the group to its check listener and forwards events to a delegate. */
public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

  public ViewGroup.OnHierarchyChangeListener delegate;
  public final ChipGroup chipGroup;

  public ChipGroupHierarchyListener(ChipGroup chipGroup) {
    this.chipGroup = chipGroup;
  }

  @Override
  public final void onChildViewAdded(final View parent, final View child) {
    final ChipGroup chipGroup = this.chipGroup;
    if (parent == chipGroup
        && child instanceof Chip) {
      // A chip without an id gets a generated one first, because the id is what b receives and
      // what the check listener compares.
      if (child.getId() == -1) {
        WeakHashMap viewMap = V_2.a;
        child.setId(View.generateViewId());
      }
      Chip chip = (Chip) child;
      // A chip that arrives already checked is passed to b before its listener is attached.
      if (chip.isChecked()) {
        ((ChipGroup) parent).b(chip.getId());
      }
      chip.setOnCheckedChangeListenerInternal(chipGroup.i);
    }
    final ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.delegate;
    if (onHierarchyChangeListener != null) {
      onHierarchyChangeListener.onChildViewAdded(parent, child);
    }
  }

  @Override
  public final void onChildViewRemoved(final View view, final View view2) {
    if (view == this.chipGroup) {
      if (view2 instanceof Chip) {
        ((Chip) view2).setOnCheckedChangeListenerInternal(null);
      }
    }

    final ViewGroup.OnHierarchyChangeListener delegate = this.delegate;
    if (delegate != null) {
      delegate.onChildViewRemoved(view, view2);
    }
  }
}
