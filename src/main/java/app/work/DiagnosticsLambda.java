/*
 * A two-argument suspend lambda built around an E_2 value. invoke makes a fresh copy through
 * create and runs its body at once with Unit. The body rethrows a failed result and otherwise
 * returns Unit without suspending.
 */
package app.work;

import e4.G_2;

import java.util.Objects;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import m4.E_2;

public final class DiagnosticsLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final E_2 params;

    public DiagnosticsLambda(E_2 params, Continuation continuation) {
        super(2, continuation);
        this.params = params;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call gives a new instance sharing the same params, and the first argument is not
        // kept.
        return new DiagnosticsLambda(params, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be an i4.c_2, or the cast throws ClassCastException.
        DiagnosticsLambda lambda = (DiagnosticsLambda) create((i4.c_2) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Whatever invokeSuspend returns is dropped, so invoke always returns Unit.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = ConstraintTrackingSupport.TAG;
        G_2 logger2 = G_2.a();
        Objects.toString(params);
        logger2.getClass();
        return Unit.INSTANCE;
    }
}
