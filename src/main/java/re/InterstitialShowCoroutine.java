/*
 * Coroutine body that records an interstitial-show event on the controller's app-state metadata
 * tracker. Each launch gets its own instance from create, tied to the same controller, and invoke
 * creates one and runs it directly.
 */
package re;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import app.tracing.AdEventType;

public final class InterstitialShowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InventoryBindingImpl controller;

    public InterstitialShowCoroutine(InventoryBindingImpl controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new InterstitialShowCoroutine(controller, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((InterstitialShowCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, which stops the show event from being recorded
        // for that run.
        ResultKt.throwOnFailure(result);
        controller.appStateMetadataTracker.trackAppState(AdEventType.INTERSTITIAL_SHOW);
        return Unit.INSTANCE;
    }
}
