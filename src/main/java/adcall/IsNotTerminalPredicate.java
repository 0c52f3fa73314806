/*
 * Two-argument suspend lambda that tests whether an AdState is still live. It returns true for
 * Available, Showing and Shown, and false for Dismissed, Expired and Invalidated. It never
 * suspends.
 */
package adcall;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.Unit;

public final class IsNotTerminalPredicate extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;

    public IsNotTerminalPredicate(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        IsNotTerminalPredicate isNotTerminalPredicate = new IsNotTerminalPredicate(2, continuation);
        // The first argument becomes the state tested later. Each create makes a fresh lambda, so
        // calls do not share state.
        isNotTerminalPredicate.state = obj;
        return isNotTerminalPredicate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not an AdState fails the cast with ClassCastException.
        return ((IsNotTerminalPredicate) create((AdState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed Result. Since invoke always passes Unit, that
        // path is not taken from here.
        ResultKt.throwOnFailure(obj);
        // Example: Showing.isTerminal() is false, so this returns Boolean.TRUE.
        return Boolean.valueOf(!((AdState) this.state).isTerminal());
    }
}
