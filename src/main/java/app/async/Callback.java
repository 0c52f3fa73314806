package app.async;

/**
 * Receives the outcome of work handed to a TaskExecutor, with the context it was submitted with.
 */
public interface Callback {
    void onComplete(Object result, CallbackContext ctx);

    void onTimeout(CallbackContext ctx);

    void onError(Throwable e, CallbackContext ctx);
}
