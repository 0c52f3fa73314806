/*
 * Coroutine body that records an interstitial-closed event with the controller's app-state
 * metadata tracker. For each launch, create makes a fresh instance bound to the same controller,
 * and invoke builds one and runs its body at once.
 */
package re;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import app.tracing.AdEventType;

public final class InterstitialClosedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InventoryBindingImpl controller;

    public InterstitialClosedCoroutine(InventoryBindingImpl controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new InterstitialClosedCoroutine(controller, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((InterstitialClosedCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume result before tracking, so a failure surfaces as an exception
        // and no closed event is recorded.
        ResultKt.throwOnFailure(result);
        controller.appStateMetadataTracker.trackAppState(AdEventType.INTERSTITIAL_CLOSED);
        return Unit.INSTANCE;
    }
}
