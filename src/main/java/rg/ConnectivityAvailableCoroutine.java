/*
 * Coroutine body run for a network-available event. It rethrows any failure in the resume result,
 * then passes the registry's listener collection to ConnectivityUtil.dispatch together with a
 * ListenerAction built with code 3. create binds a new instance to the same registry for each
 * launch, and invoke creates one and runs it at once.
 */
package rg;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import Jg.ConnectivityUtil;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import logging.TagLogger;
import kotlin.ResultKt;
import r3.ListenerAction;
import kotlin.Unit;

public final class ConnectivityAvailableCoroutine extends SuspendLambda implements Function2 {
    public final ConnectivityRegistry observer;

    public ConnectivityAvailableCoroutine(ConnectivityRegistry connectivityRegistry, Continuation continuation) {
        super(2, continuation);
        this.observer = connectivityRegistry;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConnectivityAvailableCoroutine(observer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ((ConnectivityAvailableCoroutine) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        TagLogger tagLogger = ConnectivityLog.logger;
        // The action code is what separates this dispatch from the network-lost coroutine, which
        // passes 4 to the same dispatch call.
        ConnectivityUtil.dispatch(observer.listeners, new ListenerAction(3));
        return Unit.INSTANCE;
    }
}
