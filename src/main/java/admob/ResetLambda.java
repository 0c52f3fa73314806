/*
 * Coroutine body that flushes LoggerHolder.INSTANCE once and finishes with Unit.
 */
package admob;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import logging.LoggerHolder;

public final class ResetLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public ResetLambda(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Ignores value and builds a fresh instance, so each start gets its own state; arity 2
        // matches Function2.
        return new ResetLambda(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body at once on the new instance with Unit as the resume value and returns Unit
        // itself.
        ResetLambda lambda = (ResetLambda) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so the flush does not run.
        ResultKt.throwOnFailure(result);
        LoggerHolder.INSTANCE.flush();
        return Unit.INSTANCE;
    }
}
