/*
 * Suspend lambda that fetches one page for a fixed key. invoke builds a fresh copy bound to the
 * continuation it is given and runs it with Unit. invokeSuspend then takes a PageService from
 * service.provider and returns fetchPage(key).
 */
package app.lanvitec;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.Unit;

public final class ServiceLookupCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function1<Object, Object> {
    public final PageProvider service;
    public final String key;

    public ServiceLookupCoroutine(PageProvider service, String key, kotlin.coroutines.Continuation completion) {
        super(1, completion);
        this.service = service;
        this.key = key;
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation completion) {
        return new ServiceLookupCoroutine(service, key, completion);
    }

    @Override
    public final Object invoke(Object p1) {
        return ((ServiceLookupCoroutine) create((kotlin.coroutines.Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, before any lookup happens.
        ResultKt.throwOnFailure(result);
        // The provider's value is cast to PageService, so any other type throws
        // ClassCastException.
        return ((PageService) service.provider.get()).fetchPage(key);
    }
}
