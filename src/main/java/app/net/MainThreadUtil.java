/*
 * Runs Runnables on the thread behind MainThreadHandler's shared handler, either after a delay or,
 * when already on that thread, immediately.
 */
package app.net;

import app.icons.Action;

import android.os.Handler;
import android.os.Looper;

import dispatch.MainThreadHandler;

import io.bidmachine.z0;

import java.util.concurrent.TimeUnit;

public abstract class MainThreadUtil {
    public static final MainThreadHandler dispatcher = new MainThreadHandler();

    public static void runOnMainDelayed(Action action, long delayMs) {
        dispatcher.getClass();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        z0.g(action, false);
        // MILLISECONDS.toMillis returns delayMs unchanged, so 500 posts the action 500 ms later.
        MainThreadHandler.handler.postDelayed(action, timeUnit.toMillis(delayMs));
    }

    public static void runOnMain(Runnable action) {
        dispatcher.getClass();
        z0.g(action, false);
        Handler handler = MainThreadHandler.handler;
        // Looper.myLooper() is null on threads without a looper, so they post; only the handler's
        // own thread runs the action inline and synchronously.
        if (Looper.myLooper() == handler.getLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }
}
