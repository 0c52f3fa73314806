/*
 * Reacts to a paid-user change by re-reading whether the controller allows ads. It hides the
 * banner when they are off and always reports the current state to the engine as the string true
 * or false.
 */
package re;

import logging.TagLogger;
import app.billing.PurchaseStateListener;

public final class AdsEnabledListener implements PurchaseStateListener {
    public final InventoryBindingImpl controller;

    public AdsEnabledListener(InventoryBindingImpl controller) {
        this.controller = controller;
    }

    @Override // app.billing.PurchaseStateListener
    public final void onPaidUserChanged(boolean z) {
        boolean isAdsEnabled = controller.isAdsEnabled();
        if (!isAdsEnabled) {
            TagLogger unused = controller.logger;
            controller.setBannerAdVisible(false);
        } else {
            TagLogger unused2 = controller.logger;
        }
        controller.engineMessenger.sendMessage("NativeInterface", "_OnAdsEnabled", String.valueOf(isAdsEnabled));
    }
}
