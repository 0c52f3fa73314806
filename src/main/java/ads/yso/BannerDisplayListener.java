/*
 * Relays Yso banner display events to an AdEventHandler held weakly; every event is dropped once
 * that handler has been collected.
 */
package ads.yso;

import android.view.View;

import ads.api.AdEventHandler;

import com.ysocorp.ysonetwork.YsoNetwork;

import java.lang.ref.WeakReference;

public final class BannerDisplayListener implements YsoNetwork.ActionDisplay {
    public final WeakReference<AdEventHandler> listenerRef;

    public BannerDisplayListener(WeakReference<AdEventHandler> listener) {
        this.listenerRef = listener;
    }

    @Override
    public final void onDisplay(View view) {
        // A display signals onCompleted and then onLoadStarted, in that order.
        AdEventHandler listener = this.listenerRef.get();
        if (listener != null) {
            listener.onCompleted();
            listener.onLoadStarted();
        }
    }

    @Override
    public final void onClick() {
        AdEventHandler listener = this.listenerRef.get();
        // A click is forwarded as onClose on the handler.
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public final void onClose(boolean displayed, boolean willTrigger) {
        AdEventHandler listener = this.listenerRef.get();
        if (listener != null) {
            // Only displayed decides the outcome: false reports error code 4, true reports
            // onExpired.
            if (!displayed) {
                com.mbridge.msdk.config.component.base.AdErrorNotifier.notifyError(4, "Yso: Ad did not display", listener);
            } else {
                listener.onExpired();
            }
        }
    }
}
