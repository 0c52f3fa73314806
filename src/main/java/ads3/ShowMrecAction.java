/*
 * Coroutine body that shows the session's mrec inside a given container, reporting ad events to a
 * callback. It carries the session, container and callback; create copies all three onto a new
 * continuation, and invoke runs that copy once and returns Unit.
 */
package ads3;

import app.ads.AdEventListener;

import android.app.Activity;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import app.iap.ViewState;

public final class ShowMrecAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Both container and callback are carried into every copy made by create, so each run shows
     * into the same view group.
     */
    public final ViewGroup container;
    public final Function0 callback;
    public final AdSession2 this$0;

    public ShowMrecAction(AdSession2 adSession, ViewGroup container, Function0 callback, Continuation continuation) {
        super(2, continuation);
        this.this$0 = adSession;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowMrecAction(this.this$0, this.container, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        // Each invocation works on a fresh instance tied to the given completion; the scope
        // argument is not kept.
        ShowMrecAction action = (ShowMrecAction) create(scope, completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AdSession2 adSession = this.this$0;
        // Without a loader nothing is shown, and the callback is never wrapped or passed on.
        ViewState loader = adSession.getMrecLoader();
        if (loader != null) {
            Activity activity = adSession.getActivity();
            // A new listener is made for each show, wrapping the callback given at construction;
            // the Activity is read from the session at show time, not when the action was built.
            AdEventListener eventListener = new AdEventListener(this.callback);
            loader.showMrec(activity, this.container, eventListener);
        }
        return Unit.INSTANCE;
    }
}
