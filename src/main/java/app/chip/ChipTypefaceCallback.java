/*
 * Reacts to font load results: for a chip it sets the text again and requests layout and redraw,
 * and for a text helper it sets d, then calls t() and invalidateSelf on the d_2 object returned by
 * e.get(), if there is one.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import app.chip.d_2;

import app.graphics.b1_2;

/**
 * Font callback used either by a chip (type 0) or by the text helper of a chip drawable (any other
 * type).
 */
public final class ChipTypefaceCallback extends b1_2 {

  public final int type;
  public final Object target;

  public ChipTypefaceCallback(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  private final void notifyIndex(int i) {}

  /**
   * Type 0 ignores this event; any other type runs the same update as l does when sync is false.
   */
  @Override
  public final void k(int i) {
    switch (type) {
      case 0:
        break;
      default:
        {
          pc.h_2 helper = (pc.h_2) target;
          helper.d = true;
          final pc.g_2 delegate = (pc.g_2) helper.e.get();
          if (delegate != null) {
            d_2 drawable = (d_2) delegate;
            drawable.t();
            drawable.invalidateSelf();
          }
          break;
        }
    }
  }

  @Override
  public final void l(final Typeface typeface, boolean sync) {
    switch (type) {
      case 0:
        Chip chip = (Chip) target;
        d_2 drawable = chip.e;
        // The text is set again, taken from E when C0 is true and otherwise from the chip itself,
        // then layout and redraw are requested.
        CharSequence charSequence = drawable.C0 ? drawable.E : chip.getText();
        chip.setText(charSequence);
        chip.requestLayout();
        chip.invalidate();
        break;
      default:
        // Only asynchronous results mark the helper and refresh the d_2; a synchronous result
        // changes nothing for these types.
        if (!sync) {
          pc.h_2 helper = (pc.h_2) target;
          helper.d = true;
          final pc.g_2 delegate = (pc.g_2) helper.e.get();
          if (delegate != null) {
            d_2 chipDrawable = (d_2) delegate;
            chipDrawable.t();
            chipDrawable.invalidateSelf();
          }
        }
        break;
    }
  }
}
