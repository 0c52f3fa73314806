/*
 * Builds one shared AdBridge at class load. It gets a boolean state as its target only if
 * InitStatus is already ready; otherwise the target is null.
 */
package app.ui;

import startup.InitStatus;

import app.ads.bridge.AdBridge;

public final class SharedState {
   public static final AdBridge SHARED_STATE;

   static {
      AdBridge bridge = new AdBridge(1, false);
      bridge.target = InitStatus.isReady() ? bridge.createBooleanState() : null;
      SHARED_STATE = bridge;
   }
}
