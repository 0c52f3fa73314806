package app.dorsatia;

import coroutines.CoroutineScope;

import android.app.Activity;

import stdlib.AdConstants;
import stdlib.Unit;

import com.google.android.gms.ads.MobileAds;
import com.ixtenix.felis.errorreporting.FelisErrorReporting;

import ads.api.InitOutcome;

import continuations.Continuation2;

import results.ResultUtils;

import lambdas.ContinuationImpl2;

import functions.ActionHandler;
import functions.Function2;

/**
 * Coroutine body that starts the Google Mobile Ads SDK. Completion goes to InitCompleteListener
 * with both callbacks; a throw from initialize goes to onError.
 */
public final class MobileDorsaTia extends ContinuationImpl2 implements Function2 {
    public final Activity activity;
    public final ActionHandler onInitialized;
    public final ActionHandler onError;
    public Object scope;

    public MobileDorsaTia(final Activity activity, final ActionHandler onInitialized, final ActionHandler onError, final Continuation2 continuation) {
        this.activity = activity;
        this.onInitialized = onInitialized;
        this.onError = onError;
        super(2, continuation);
    }

    @Override
    public final Continuation2 create(final Object o, final Continuation2 continuation) {
        final MobileDorsaTia mobileDorsaTia = new MobileDorsaTia(this.activity, this.onInitialized, this.onError, continuation);
        // The scope is stored on the new instance, but invokeSuspend never reads it.
        mobileDorsaTia.scope = o;
        return (Continuation2)mobileDorsaTia;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((MobileDorsaTia)((ContinuationImpl2)this).create((CoroutineScope)o, (Continuation2)o2 )).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // Rethrows when resumed with a failure, so initialize is never attempted in that case.
        ResultUtils.throwOnFailure(o);
        Object failure;
        try {
            // The SDK receives the application context, not the activity.
            MobileAds.initialize(this.activity.getApplicationContext(), new InitCompleteListener(0, this.onInitialized, this.onError));
            failure = Unit.INSTANCE;
        } catch (Throwable t) {
            failure = ResultUtils.createFailure(t);
        }
        // a failed initialize call is passed to the error callback and reported as non-fatal
        final Throwable exceptionOrNull = AdConstants.exceptionOrNull(failure);
        if (exceptionOrNull != null) {
            // The error carries no code, only the exception message, which may be null.
            this.onError.invoke(new InitOutcome.InitError(null, exceptionOrNull.getMessage()));
            FelisErrorReporting.reportNonFatalError(exceptionOrNull);
        }
        return Unit.INSTANCE;
    }
}
