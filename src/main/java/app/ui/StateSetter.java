/*
 * Init callback that records the outcome on an AdBridge. On success it sets the mutable state to
 * true, then gives the bridge a true BooleanValue. On failure the bridge gets the shared false
 * value and the state is untouched.
 */
package app.ui;

import state.MutableValue;

import startup.InitCallback;

import app.ads.bridge.AdBridge;

public final class StateSetter extends InitCallback {
   public final AdBridge callback;
   public final MutableValue state;

   public StateSetter(MutableValue state, AdBridge callback) {
      this.state = state;
      this.callback = callback;
   }

   @Override
   public void onFailed() {
      this.callback.target = EmptyHolder.EMPTY;
   }

   @Override
   public void onInitialized() {
      this.state.setValue(true);
      this.callback.target = new BooleanValue(true);
   }
}
