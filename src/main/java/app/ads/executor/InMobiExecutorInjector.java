/*
 * Points executor fields inside several InMobi SDK classes at the shared pools by reflection.
 * K_2.a gets the multi-thread pool and fj_2.g the single-thread pool directly. The w6_2 fields get
 * holders built by h0_2.n around FieldValueSupplier: fields a through d get the multi-thread
 * holder and f gets the single-thread one. Writes happen in order, so an exception partway leaves
 * the earlier fields already replaced.
 */
package app.ads.executor;

import android.content.Context;

import com.inmobi.media.K_2;
import com.inmobi.media.fj_2;
import com.inmobi.media.w6_2;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import app.graphics.h0_2;

import vr.j_2;
import vr.u_2;

public final class InMobiExecutorInjector extends ThreadPoolInjector {

    @Override
    public void inject() throws IllegalAccessException, NoSuchFieldException {
        ThreadPoolExecutor currentExecutor = K_2.a;
        Field f1 = K_2.class.getDeclaredField("a");
        f1.setAccessible(true);
        // Each target needs setAccessible before set. A renamed field makes getDeclaredField throw
        // NoSuchFieldException, and inject passes it to its caller.
        f1.set(null, multiThreadPool);
        Context currentContext = fj_2.a;
        Field f12 = fj_2.class.getDeclaredField("g");
        f12.setAccessible(true);
        f12.set(null, singleThreadPool);
        // Selector 0 wraps the multi-thread pool and selector 1 wraps the single-thread pool, so
        // two holders cover all five w6_2 fields.
        u_2 laz1 = h0_2.n(new FieldValueSupplier(this, 0));
        u_2 laz2 = h0_2.n(new FieldValueSupplier(this, 1));
        j_2 executorField_A = w6_2.a;
        Field f2a = w6_2.class.getDeclaredField("a");
        f2a.setAccessible(true);
        // Fields a, b, c and d all receive the same laz1 instance, so they resolve to one
        // multi-thread pool.
        f2a.set(null, laz1);
        Field f2b = w6_2.class.getDeclaredField("b");
        f2b.setAccessible(true);
        f2b.set(null, laz1);
        Field f2c = w6_2.class.getDeclaredField("c");
        f2c.setAccessible(true);
        f2c.set(null, laz1);
        Field f2d = w6_2.class.getDeclaredField("d");
        f2d.setAccessible(true);
        f2d.set(null, laz1);
        Field f2f = w6_2.class.getDeclaredField("f");
        f2f.setAccessible(true);
        f2f.set(null, laz2);
    }
}
