/*
 * Sets the static fields c, o and s of i9_2 to the shared multi-thread pool by reflection.
 */
package app.ads.executor;

import com.tornerel.tax.x.i9_2;

import java.lang.reflect.Field;

public final class TaurusExecutorInjector extends ThreadPoolInjector {
    @Override
    public void inject() throws IllegalAccessException, NoSuchFieldException {
        int value = i9_2.z;
        // Fields are written one at a time, so a missing o or s leaves the earlier fields already
        // replaced.
        Field f1 = i9_2.class.getDeclaredField("c");
        f1.setAccessible(true);
        f1.set(null, multiThreadPool);
        Field f2 = i9_2.class.getDeclaredField("o");
        f2.setAccessible(true);
        f2.set(null, multiThreadPool);
        Field f3 = i9_2.class.getDeclaredField("s");
        f3.setAccessible(true);
        f3.set(null, multiThreadPool);
    }
}
