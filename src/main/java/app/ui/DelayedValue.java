/*
 * Defers resolving a duration. invoke casts the stored BorderStyle to InsetsNode and returns its
 * resolve result for that duration, throwing ClassCastException for any other source type.
 */
package app.ui;

import layout.BorderStyle;
import layout.InsetsNode;

import functions.ErrorDialogListener;

public final class DelayedValue implements ErrorDialogListener {
   public final long duration;
   public final BorderStyle source;

   public DelayedValue(BorderStyle source, long duration) {
      this.source = source;
      this.duration = duration;
   }

   public Object invoke() {
      return ((InsetsNode)this.source).resolve(this.duration);
   }
}
