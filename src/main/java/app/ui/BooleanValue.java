/*
 * A read-only Compose State with a fixed boolean, which getValue returns boxed.
 */
package app.ui;

import androidx.compose.runtime.State;

public final class BooleanValue implements State {
   public final boolean value;

   public BooleanValue(boolean value) {
      this.value = value;
   }

   @Override
   public Object getValue() {
      return this.value;
   }
}
