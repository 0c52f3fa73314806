/*
 * Wraps a plain Runnable as a suspend lambda so it can be launched as a coroutine. The body runs
 * the Runnable once on the coroutine's dispatcher and returns Unit.
 */
package app.billing.purchase;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RunnableAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Runnable runnable;

    public RunnableAction(Runnable runnable, Continuation continuation) {
        super(2, continuation);
        this.runnable = runnable;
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
        ResultKt.throwOnFailure(obj);
        // An exception thrown by run propagates out of invokeSuspend and fails the coroutine.
        this.runnable.run();
        return Unit.INSTANCE;
    }
}
