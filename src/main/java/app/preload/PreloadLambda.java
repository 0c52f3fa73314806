/*
 * Coroutine body that collects the state flow of a ConfigSource into a ConfigCollector. The
 * collector is built from the PendingResult and the same ConfigSource. Note that the field named
 * request holds the ConfigSource and the field named source holds the PendingResult. create copies
 * both into a fresh instance bound to a new continuation. invoke uses create and then runs the
 * body.
 */
package app.preload;

import kotlinx.coroutines.CoroutineScope;
import concurrency.PendingResult;

import app.config.ConfigSource;
import config.ConfigSourceImpl;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

public final class PreloadLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PendingResult source;
    public final ConfigSource request;

    public PreloadLambda(ConfigSource configSource, PendingResult pendingResult, Continuation continuation) {
        super(2, continuation);
        this.request = configSource;
        this.source = pendingResult;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets its own instance, so the suspension state of one run is never shared
        // with another.
        return new PreloadLambda(this.request, this.source, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PreloadLambda lambda = (PreloadLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The suspended marker returned by invokeSuspend is discarded here, so invoke returns Unit
        // whether or not collection suspended.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption value is rethrown here before any work starts.
        ResultKt.throwOnFailure(obj);
        ConfigSource configSource = this.request;
        PendingResult pendingResult = this.source;
        // The request must be a ConfigSourceImpl or this cast throws. If collect suspends, the
        // suspended marker is passed up. Otherwise collection has completed and Unit is returned.
        if (((ConfigSourceImpl) configSource).getStateFlow().collect(new ConfigCollector(pendingResult, configSource), this) == coroutineSingletons) {
            return coroutineSingletons;
        }
        return Unit.INSTANCE;
    }
}
