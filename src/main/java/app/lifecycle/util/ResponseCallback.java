package app.lifecycle.util;

/** Told how a Callable submitted to a CallableExecutor ended; the token is the one it was submitted with. */
public interface ResponseCallback {
    void onComplete(Object result, CancellationToken token);

    void onFailure(Throwable t, CancellationToken token);

    void onTimeout(CancellationToken token);
}
