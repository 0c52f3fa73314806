/*
 * Keeps a ChipGroup's checked-id state in step as its chips toggle, doing nothing while l is set.
 */
package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.ChipGroup;

public final class ChipGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

  public final ChipGroup chipGroup;

  public ChipGroupCheckListener(ChipGroup chipGroup) {
      this.chipGroup = chipGroup;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
    ChipGroup chipGroup1 = this.chipGroup;
    if (!chipGroup1.l) {
      // If this change left no chip checked and h is set, the chip is checked again via c and
      // stored in k, and the method returns early.
      if (chipGroup1.getCheckedChipIds().isEmpty() && chipGroup1.h) {
        chipGroup1.c(compoundButton.getId(), true);
        chipGroup1.k = compoundButton.getId();
        return;
      }
      int id = compoundButton.getId();
      if (selected) {
        int checkedId = chipGroup1.k;
        // With g set, checking another chip first unchecks the id held in k.
        if (checkedId != -1 && checkedId != id && chipGroup1.g) {
          chipGroup1.c(checkedId, false);
        }
        ChipGroup.a(chipGroup1, id);
      } else if (chipGroup1.k == id) {
        ChipGroup.a(chipGroup1, -1);
      }
    }
  }
}
