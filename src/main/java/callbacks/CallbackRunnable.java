package callbacks;

import app.promo.cache.CallbackAdapter;

import promo.cache.CallbackDispatcher;

/** Redelivers a start (kind 0) or cancel (kind 1) to the listener that a dispatcher wraps. */
public final class CallbackRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public CallbackRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        LoadListener listener = target instanceof CallbackDispatcher
                ? ((CallbackDispatcher) target).listener : ((CallbackAdapter) target).delegate;
        if (kind == 0) {
            listener.onStart();
        } else {
            listener.onCancel();
        }
    }
}
