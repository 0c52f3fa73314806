/*
 * Coroutine body that asks the session's mrec loader to close its mrec, and does nothing when the
 * session has no loader. It holds the AdSession2 it acts on; create makes a copy bound to a new
 * continuation, and invoke runs that copy straight through once.
 */
package ads3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import app.iap.ViewState;

public final class CloseMrecAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdSession2 this$0;

    public CloseMrecAction(AdSession2 adSession, Continuation continuation) {
        super(2, continuation);
        this.this$0 = adSession;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CloseMrecAction(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        // Each invocation works on a fresh instance tied to the given completion; the scope
        // argument is not kept, and the body's result is dropped in favour of Unit.
        CloseMrecAction action = (CloseMrecAction) create(scope, completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failed result; the shown invoke passes Unit, so
        // this matters only on other entry paths.
        ResultKt.throwOnFailure(obj);
        ViewState viewState = this.this$0.getMrecLoader();
        // A session without a loader makes this a no-op rather than an error.
        if (viewState != null) {
            viewState.closeMrec();
        }
        return Unit.INSTANCE;
    }
}
