/*
 * Supplies accessibility data for a chip split into virtual views: m decides which ids exist and p
 * fills each node, so an id added in m must also be handled in p.
 */
package app.chip;

import A1.i_2;
import A1.l_2;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

/** Exposes the chip (virtual view 0) and its close icon (virtual view 1) to accessibility. */
public final class ChipExploreHelper extends G1.a_2 {

  public final Chip chip;

  public ChipExploreHelper(Chip chip, Chip chip2) {
    super(chip2);
    this.chip = chip;
  }

  @Override
  public final void m(ArrayList list) {
    // Id 0 is added unconditionally; id 1 only when d() is true, e is non-null with K set, and h
    // is non-null.
    list.add(Integer.valueOf(0));
    final Rect rect = Chip.u;
    final Chip chip = this.chip;
    if (chip.d()) {
      if (chip.e != null && chip.e.K) {
        if (chip.h != null) {
          list.add(Integer.valueOf(1));
        }
      }
    }
  }

  @Override
  public final void p(int i, l_2 node) {
    CharSequence text;
    final AccessibilityNodeInfo info = node.a;
    if (i != 1) {
      // Any id other than 1, including 0, gets an empty description and Chip.u as its bounds.
      info.setContentDescription("");
      info.setBoundsInParent(Chip.u);
    } else {
      Chip chip = this.chip;
      CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
      if (closeIconContentDescription != null) {
        info.setContentDescription(closeIconContentDescription);
      } else {
        // Fallback when no close-icon description is set: the chip text, or "" if null or empty,
        // is formatted into a string resource and the result trimmed.
        text = chip.getText();
        if (TextUtils.isEmpty(text)) {
          text = "";
        }
        info.setContentDescription(chip.getContext().getString(2131952210, text).trim());
      }
      info.setBoundsInParent(Chip.b(chip));
      node.b(i_2.e);
      info.setEnabled(chip.isEnabled());
    }
  }
}
