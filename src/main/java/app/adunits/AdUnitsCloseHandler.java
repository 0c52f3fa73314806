/*
 * Coroutine body that closes the target of an AwaitBidContinuation when it runs. invoke makes a
 * fresh copy bound to the given completion through create, then runs invokeSuspend once; that body
 * has no suspension point and finishes with Unit.
 */
package app.adunits;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

public final class AdUnitsCloseHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AwaitBidContinuation owner;
    public AdUnitsCloseHandler(AwaitBidContinuation owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AdUnitsCloseHandler(this.owner, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AdUnitsCloseHandler) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object args) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, so close is skipped when the coroutine is
        // resumed with an exception.
        ResultKt.throwOnFailure(args);
        this.owner.target.close();
        return Unit.INSTANCE;
    }
}
