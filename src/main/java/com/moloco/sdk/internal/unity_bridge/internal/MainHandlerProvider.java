/*
 * Creates Handlers on the calling thread's Looper and exposes one instance field through a static
 * accessor.
 */
package com.moloco.sdk.internal.unity_bridge.internal;

import android.os.Handler;
import android.os.Looper;

public final class MainHandlerProvider {

    public final jr.a_2 queue = new jr.a_2(0, 1, null);

    // Handler bound to the looper of the calling thread
    public static Handler createHandler() {
        Looper myLooper = Looper.myLooper();
        // A thread that has not prepared a Looper, such as a plain worker thread, fails here
        // instead of getting a Handler with no message loop.
        if (myLooper == null) {
            throw new IllegalStateException("Can't create handler inside thread " + Thread.currentThread() + " that has not called Looper.prepare()");
        }
        return new Handler(myLooper);
    }

    public static final jr.a_2 getQueue(MainHandlerProvider provider) {
        return provider.queue;
    }
}
