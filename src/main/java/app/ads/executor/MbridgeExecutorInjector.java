/*
 * Redirects the mbridge SDK's executors to the shared multi-thread pool: five static fields of its
 * thread-pool class a_2, field a of its task class c_2, and EventBus.n. Only the multi-thread pool
 * is used here, never the single-thread or scheduled one.
 */
package app.ads.executor;

import com.mbridge.msdk.dycreator.bus.EventBus;

import java.lang.reflect.Field;

public final class MbridgeExecutorInjector extends ThreadPoolInjector {

    @Override
    public void inject() throws IllegalAccessException, NoSuchFieldException {
        // All five a_2 fields are looked up and made accessible before any is written. A missing
        // field therefore throws NoSuchFieldException before a_2 changes at all.
        Field f1 = com.mbridge.msdk.foundation.same.threadpool.a_2.class.getDeclaredField("a");
        f1.setAccessible(true);
        Field f2 = com.mbridge.msdk.foundation.same.threadpool.a_2.class.getDeclaredField("b");
        f2.setAccessible(true);
        Field f3 = com.mbridge.msdk.foundation.same.threadpool.a_2.class.getDeclaredField("d");
        f3.setAccessible(true);
        Field f4 = com.mbridge.msdk.foundation.same.threadpool.a_2.class.getDeclaredField("e");
        f4.setAccessible(true);
        Field f5 = com.mbridge.msdk.foundation.same.threadpool.a_2.class.getDeclaredField("f");
        f5.setAccessible(true);
        f1.set(null, multiThreadPool);
        f2.set(null, multiThreadPool);
        f3.set(null, multiThreadPool);
        f4.set(null, multiThreadPool);
        f5.set(null, multiThreadPool);
        // c_2 is handled after a_2, so a failure from here on leaves the a_2 fields already
        // redirected.
        Field f6 = com.mbridge.msdk.foundation.same.task.c_2.class.getDeclaredField("a");
        f6.setAccessible(true);
        f6.set(null, multiThreadPool);
        String eventBusTag = EventBus.TAG;
        Field f8 = EventBus.class.getDeclaredField("n");
        f8.setAccessible(true);
        f8.set(null, multiThreadPool);
    }
}
