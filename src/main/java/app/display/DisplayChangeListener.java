/*
 * Passes display-change events to the wrapped listener as a boxed Integer id; added and removed
 * displays are ignored.
 */
package app.display;

import android.hardware.display.DisplayManager;

import ds.s_2;
import ds.v0_2;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
   public final v0_2 listener;

   public DisplayChangeListener(final v0_2 listener) {
      this.listener = listener;
   }

   @Override
   public final void onDisplayAdded(final int displayId) {
   }

   // Forwards the id of the changed display to the listener
   @Override
   public final void onDisplayChanged(final int displayId) {
      // The listener must be an s_2 at run time, or the cast throws on the first change.
      Integer boxedId = displayId;
      ((s_2)this.listener).c(boxedId);
   }

   @Override
   public final void onDisplayRemoved(final int displayId) {
   }
}
