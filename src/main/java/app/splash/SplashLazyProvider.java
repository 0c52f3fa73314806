/*
 * Deferred value source whose taskId picks what invoke produces: a class loader for another
 * package, a VAST controller, one of two private preference files, or, for any other id, the
 * default branch. The value is computed from the stored context on each call.
 */
package app.splash;

import android.content.Context;

import app.util3.VastControllers;

import com.inmobi.media.q_2;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;

public final class SplashLazyProvider implements Function0<Object> {
    public final int taskId;
    public final Context context;

    public SplashLazyProvider(Context context, int taskId) {
        this.taskId = taskId;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        switch (taskId) {
            case 0:
                Object loader;

                // Catches every Throwable, including a missing package, and returns it as a
                // Result failure. Task 0 therefore never throws.
                try {
                    // Including code lets the returned context hand out a class loader for that
                    // package's classes.
                    Context gmsContext = context.createPackageContext("com.google.android.gms", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                    // The result is mixed: a ClassLoader, null, or the failure object from the
                    // catch, so callers have to check its type.
                    loader = gmsContext != null ? gmsContext.getClassLoader() : null;
                } catch (Throwable cause) {
                    loader = ResultKt.createFailure(cause);
                }

                return loader;

            case 1:
                return VastControllers.createVastController(context);
            case 2:
                return context.getSharedPreferences("FelisRemoteConfigMetaData", Context.MODE_PRIVATE);
            case 3:
                return context.getSharedPreferences("FelisBugsnag", Context.MODE_PRIVATE);
            default:
                return q_2.a(context);
        }
    }
}
