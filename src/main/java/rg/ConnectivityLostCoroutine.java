/*
 * Coroutine body run for a network-lost event. It rethrows any failure in the resume result, then
 * hands the registry's listeners to ConnectivityUtil.dispatch with a ListenerAction built with
 * code 4. create gives each launch a new instance bound to the same registry, and invoke builds
 * one and runs its body immediately.
 */
package rg;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import Jg.ConnectivityUtil;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import r3.ListenerAction;
import kotlin.Unit;

public final class ConnectivityLostCoroutine extends SuspendLambda implements Function2 {
    public final ConnectivityRegistry observer;

    public ConnectivityLostCoroutine(ConnectivityRegistry connectivityRegistry, Continuation continuation) {
        super(2, continuation);
        this.observer = connectivityRegistry;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConnectivityLostCoroutine(observer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ((ConnectivityLostCoroutine) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Code 4 marks this as the lost-network dispatch, as opposed to code 3 used by the
        // availability coroutine on the same listener collection.
        ConnectivityUtil.dispatch(observer.listeners, new ListenerAction(4));
        return Unit.INSTANCE;
    }
}
