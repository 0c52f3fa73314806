/*
 * Kotlin suspend lambda with two parameters whose body passes its AdManager to owner.lifecycle.a
 * and completes with Unit. invoke builds a fresh copy through create for each start, so each run
 * gets its own continuation while all copies share the same AdManager.
 */
package app.ads;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class RefreshLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdManager owner;

    public RefreshLambda(AdManager this_, Continuation continuation) {
        super(2, continuation);
        this.owner = this_;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RefreshLambda) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshLambda(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before the AdManager is touched.
        ResultKt.throwOnFailure(obj);

        AdManager owner = this.owner;
        owner.lifecycle.a(owner);

        return Unit.INSTANCE;
    }
}
