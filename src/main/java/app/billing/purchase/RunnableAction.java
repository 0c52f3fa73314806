package app.billing.purchase;

import continuation.Continuation;
import coroutines.CoroutineScope;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lang.Unit;
import results.ResultUtils;
import suspend.ContinuationImpl2;

/**
 * Runs a plain Runnable as a coroutine block, on whichever dispatcher launches it.
 */
public final class RunnableAction extends ContinuationImpl2 implements Function2 {
    public final Runnable runnable;

    public RunnableAction(Runnable runnable, Continuation continuation) {
        this.runnable = runnable;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RunnableAction(this.runnable, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RunnableAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown first, so the Runnable never runs after a failure.
        ResultUtils.throwOnFailure(obj);
        this.runnable.run();
        return Unit.INSTANCE;
    }
}
