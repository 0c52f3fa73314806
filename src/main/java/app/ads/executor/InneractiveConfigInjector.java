/*
 * Walks from the static IAConfigManager.N object to its r object and replaces that object's d
 * field with the shared multi-thread pool.
 */
package app.ads.executor;

import com.fyber.inneractive.sdk.config.IAConfigManager;

import java.lang.reflect.Field;

public final class InneractiveConfigInjector extends ThreadPoolInjector {
    @Override
    public void inject() throws IllegalAccessException, NoSuchFieldException {
        Field f1 = IAConfigManager.class.getDeclaredField("N");
        // N and r are read without setAccessible, so they must already be reachable from here. A
        // null N or r ends in an exception that leaves inject.
        Object firstObj = f1.get(null);
        Field f2 = IAConfigManager.class.getDeclaredField("r");
        Object secondObj = f2.get(firstObj);
        Field f3 = secondObj.getClass().getDeclaredField("d");
        f3.setAccessible(true);
        f3.set(secondObj, multiThreadPool);
    }
}
