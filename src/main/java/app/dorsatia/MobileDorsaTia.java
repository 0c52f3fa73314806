/*
 * Starts the Google Mobile Ads SDK for an activity's application and routes the outcome to two
 * caller-supplied callbacks. The class is a Kotlin suspend lambda. create copies the captured
 * activity and callbacks into a fresh instance for each coroutine start, and invoke runs that
 * copy's body. initialize skips the coroutine machinery and runs the body directly. The body never
 * suspends and returns Unit on every path. An exception thrown by MobileAds.initialize itself is
 * caught, sent to onError and reported as non-fatal, while both callbacks are also handed to
 * InitCompleteListener.
 */
package app.dorsatia;

import kotlinx.coroutines.CoroutineScope;

import android.app.Activity;

import kotlin.Unit;

import com.google.android.gms.ads.MobileAds;
import com.ixtenix.felis.errorreporting.FelisErrorReporting;

import ads.api.InitOutcome;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MobileDorsaTia extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;
    public final Function1<Object, Object> onInitialized;
    public final Function1<Object, Object> onError;
    public Object scope;

    public MobileDorsaTia(final Activity activity, final Function1<Object, Object> onInitialized, final Function1<Object, Object> onError, final Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that the coroutine runtime passes to
        // invoke.
        super(2, continuation);
        this.activity = activity;
        this.onInitialized = onInitialized;
        this.onError = onError;
    }

    /** Runs the body once on the calling thread; callers switch to the IO dispatcher first. */
    public static void initialize(final Activity activity, final Function1<Object, Object> onInitialized, final Function1<Object, Object> onError) {
        // A null continuation leaves no caller to resume, which works here only because the body
        // returns without suspending.
        new MobileDorsaTia(activity, onInitialized, onError, null).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        final MobileDorsaTia mobileDorsaTia = new MobileDorsaTia(this.activity, this.onInitialized, this.onError, continuation);
        mobileDorsaTia.scope = value;
        return mobileDorsaTia;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        return ((MobileDorsaTia)this.create((CoroutineScope)scope, (Continuation)completion )).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        // Rethrows if the incoming result is a failure; the Unit passed by initialize and invoke
        // always gets through.
        ResultKt.throwOnFailure(result);
        Throwable exceptionOrNull = null;
        try {
            // The application context is passed instead of the activity itself.
            MobileAds.initialize(this.activity.getApplicationContext(), new InitCompleteListener(0, this.onInitialized, this.onError));
        } catch (Throwable t) {
            exceptionOrNull = t;
        }
        // a failed initialize call is passed to the error callback and reported as non-fatal
        if (exceptionOrNull != null) {
            // getMessage may return null, so the error can arrive without any text.
            this.onError.invoke(new InitOutcome.InitError(null, exceptionOrNull.getMessage()));
            FelisErrorReporting.reportNonFatalError(exceptionOrNull);
        }
        return Unit.INSTANCE;
    }
}
