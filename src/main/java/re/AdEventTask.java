package re;

import Nr.Callback;
import te.WebViewBridge;
import kotlin.Unit;

// Forwards ad events to the engine; the default case reads a boolean resource.
public final class AdEventTask implements Callback {

    /**
     * Selects the event: 0 interstitial loaded, 1 rewarded loaded, 2 offline banner clicked. Any
     * other value sends nothing and reads a boolean resource instead.
     */
    public final int action;
    public final InventoryBindingImpl controller;

    public AdEventTask(InventoryBindingImpl controller, int i2) {
        this.action = i2;
        this.controller = controller;
    }

    @Override // Nr.Callback
    public final Object invoke() {
        switch (this.action) {
            case 0:
                ((WebViewBridge) controller.engineMessenger).send("NativeInterface", "_OnInterstitialAdLoaded", "");
                return Unit.INSTANCE;
            case 1:
                ((WebViewBridge) controller.engineMessenger).send("NativeInterface", "_OnRewardedAdLoaded", "");
                return Unit.INSTANCE;
            case 2:
                ((WebViewBridge) controller.engineMessenger).send("NativeInterface", "_OnOfflineBannerAdClicked", "");
                return Unit.INSTANCE;
            default:
                // Returns a Boolean, not Unit, so callers of other action values must expect a
                // boolean result.
                return Boolean.valueOf(controller.context.getResources().getBoolean(2131034140));
        }
    }
}
