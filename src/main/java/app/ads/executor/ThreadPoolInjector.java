/*
 * Base for injectors that write shared executors into SDK internals. Three process-wide lazy pools
 * are built from ServiceFactory selectors 10, 11 and 12 on first use. Each instance copies them
 * into final fields so that subclass inject methods can assign them. Because each Lazy yields one
 * value, every instance holds the same three pool objects.
 */
package app.ads.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import app.touch.ServiceFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

// Replaces executors inside ad SDKs with the shared pools held here.
public abstract class ThreadPoolInjector {
    /**
     * Selectors 10, 11 and 12 feed the single-thread, multi-thread and scheduled pools
     * respectively.
     */
    public static final Lazy singleThreadExecutor = LazyKt.lazy(new ServiceFactory(10));
    public static final Lazy multiThreadExecutor = LazyKt.lazy(new ServiceFactory(11));
    public static final Lazy scheduledExecutor = LazyKt.lazy(new ServiceFactory(12));
    public final ScheduledThreadPoolExecutor scheduledPool;
    public final ThreadPoolExecutor singleThreadPool;
    public final ThreadPoolExecutor multiThreadPool;

    /**
     * Implementations write the pools by reflection. They throw when a target field is absent or
     * cannot be written, and the runner catches this for each injector separately.
     */
    public abstract void inject() throws IllegalAccessException, NoSuchFieldException;

    public ThreadPoolInjector() {
        // The casts require the factories to return these executor types. Any other type fails
        // with ClassCastException while the injector is being constructed.
        this.scheduledPool = (ScheduledThreadPoolExecutor) scheduledExecutor.getValue();
        this.singleThreadPool = (ThreadPoolExecutor) singleThreadExecutor.getValue();
        this.multiThreadPool = (ThreadPoolExecutor) multiThreadExecutor.getValue();
    }

    /**
     * These accessors return the Lazy delegates themselves, not the pools.
     */
    public static final Lazy access$getCommonMultiThreadPoolExecutor$delegate$cp() {
        return multiThreadExecutor;
    }

    public static final Lazy access$getCommonScheduledThreadPool$delegate$cp() {
        return scheduledExecutor;
    }

    public static final Lazy access$getCommonSingleThreadPoolExecutor$delegate$cp() {
        return singleThreadExecutor;
    }
}
