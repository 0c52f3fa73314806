package app.ui;

import state.ReadableValue;

public final class BooleanValue implements ReadableValue {
   public final boolean value;

   public BooleanValue(boolean value) {
      this.value = value;
   }

   @Override
   public Object getValue() {
      // Autoboxes to Boolean; the value is fixed at construction.
      return this.value;
   }
}
