package tasks;

import app.promo.cache.CallbackAdapter;

/** Redelivers a success (kind 23) or an error (kind 24) to the listener that an adapter wraps. */
public class DelayedRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public DelayedRunnable(Object target, Object value, boolean unused, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        CallbackAdapter adapter = (CallbackAdapter) target;
        if (kind == 23) {
            adapter.delegate.onSuccess(value);
        } else {
            adapter.delegate.onError((Exception) value);
        }
    }
}
