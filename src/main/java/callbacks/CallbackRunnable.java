package callbacks;

import promo.cache.CallbackDispatcher;

/**
 * Redelivers a start (kind 0) or cancel (kind 1) to the listener that a dispatcher wraps.
 * (app/promo/cache/CallbackAdapter, out, posts it for its delegate too: that branch comes back with it.)
 */
public final class CallbackRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public CallbackRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        LoadListener listener = ((CallbackDispatcher) target).listener;
        if (kind == 0) {
            listener.onStart();
        } else {
            listener.onCancel();
        }
    }
}
