package app.ads.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import app.touch.ServiceFactory;

import app.graphics.h0_2;

import vr.j_2;
import vr.u_2;

// Replaces executors inside ad SDKs with the shared pools held here.
public abstract class ThreadPoolInjector {
    public static final Companion companion = new Companion(null);
    /**
     * Built once, when the class initializes, each from a ServiceFactory with its own selector.
     */
    public static final u_2 singleThreadExecutor = h0_2.n(new ServiceFactory(10));
    public static final u_2 multiThreadExecutor = h0_2.n(new ServiceFactory(11));
    public static final u_2 scheduledExecutor = h0_2.n(new ServiceFactory(12));
    public final ScheduledThreadPoolExecutor scheduledPool;
    public final ThreadPoolExecutor singleThreadPool;
    public final ThreadPoolExecutor multiThreadPool;

    /**
     * Implementations set SDK fields by reflection and throw when a named field does not exist.
     */
    public abstract void inject() throws IllegalAccessException, NoSuchFieldException;

    /**
     * The pools are fetched once here, so inject() uses the values that were current when the
     * injector was created.
     */
    public ThreadPoolInjector() {
        this.scheduledPool = Companion._access$getCommonScheduledThreadPool(companion);
        this.singleThreadPool = Companion._access$getCommonSingleThreadPoolExecutor(companion);
        this.multiThreadPool = Companion._access$getCommonMultiThreadPoolExecutor(companion);
    }

    public static final j_2 access$getCommonMultiThreadPoolExecutor$delegate$cp() {
        return multiThreadExecutor;
    }

    public static final j_2 access$getCommonScheduledThreadPool$delegate$cp() {
        return scheduledExecutor;
    }

    public static final j_2 access$getCommonSingleThreadPoolExecutor$delegate$cp() {
        return singleThreadExecutor;
    }
}
