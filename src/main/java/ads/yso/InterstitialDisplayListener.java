/*
 * Relays Yso interstitial display events to a weakly held AdEventHandler, ignoring events after it
 * is collected.
 */
package ads.yso;

import android.view.View;

import ads.api.AdEventHandler;

import com.ysocorp.ysonetwork.YsoNetwork;

import java.lang.ref.WeakReference;

public final class InterstitialDisplayListener implements YsoNetwork.ActionDisplay {
    public final WeakReference<AdEventHandler> listenerRef;

    public InterstitialDisplayListener(WeakReference<AdEventHandler> listener) {
        this.listenerRef = listener;
    }

    @Override
    public final void onDisplay(View view) {
        AdEventHandler listener = this.listenerRef.get();
        if (listener != null) {
            // A display reports onCompleted followed by onLoadStarted.
            listener.onCompleted();
            listener.onLoadStarted();
        }
    }

    @Override
    public final void onClick() {
        AdEventHandler listener = this.listenerRef.get();
        if (listener != null) {
            // The SDK click event is forwarded as onClose.
            listener.onClose();
        }
    }

    @Override
    public final void onClose(boolean displayed, boolean clicked) {
        AdEventHandler listener = this.listenerRef.get();
        if (listener != null) {
            // A close without display reports error code 4 and stops, so no click or onExpired
            // follows.
            if (!displayed) {
                com.mbridge.msdk.config.component.base.AdErrorNotifier.notifyError(4, "Yso: Ad did not display", listener);
                return;
            }
            // When displayed, a click flagged at close is reported as onClick before onExpired;
            // for example displayed true and clicked true give onClick then onExpired.
            if (clicked) {
                listener.onClick();
            }
            listener.onExpired();
        }
    }
}
