/*
 * Supplies a weak reference to the stored event handler on each call, or null when no handler was
 * given; both kind values produce the same result.
 */
package app.moloco;

import java.lang.ref.WeakReference;

import ads.api.AdEventHandler;
import functions.ErrorDialogListener;

public final class WeakRefSupplier implements ErrorDialogListener
{
    /**
     * Chooses the branch in invoke; any value other than 0 takes the default branch.
     */
    public final int kind;
    public final AdEventHandler callback;

    public WeakRefSupplier(final AdEventHandler callback, final int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:{
                WeakReference<AdEventHandler> weakReference = null;
                final AdEventHandler callback = this.callback;
                if (callback != null) {
                    // A new WeakReference is built on every call, so separate callers never share
                    // one reference object.
                    weakReference = new WeakReference<>(callback);
                }
                return weakReference;
            }
            default:
                WeakReference<AdEventHandler> weakReference2 = null;
                final AdEventHandler callback2 = this.callback;
                if (callback2 != null) {
                    weakReference2 = new WeakReference<>(callback2);
                }
                return weakReference2;
        }
    }
}
