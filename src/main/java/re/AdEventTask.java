/*
 * Wraps one controller action as a no-argument function picked by an integer code. Codes 0 to 2
 * each send one fixed ad event to the engine's NativeInterface receiver with an empty payload and
 * return Unit. Any other code returns a boolean resource read from the controller's context
 * instead.
 */
package re;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

// Forwards ad events to the engine; the default case reads a boolean resource.
public final class AdEventTask implements Function0 {

    public final int action;
    public final InventoryBindingImpl controller;

    public AdEventTask(InventoryBindingImpl controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                controller.engineMessenger.sendMessage("NativeInterface", "_OnInterstitialAdLoaded", "");
                return Unit.INSTANCE;
            case 1:
                controller.engineMessenger.sendMessage("NativeInterface", "_OnRewardedAdLoaded", "");
                return Unit.INSTANCE;
            case 2:
                controller.engineMessenger.sendMessage("NativeInterface", "_OnOfflineBannerAdClicked", "");
                return Unit.INSTANCE;
            default:
                return Boolean.valueOf(controller.context.getResources().getBoolean(2131034140));
        }
    }
}
