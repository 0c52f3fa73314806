/*
 * Coroutine body that reports a rewarded-show event through the controller's app-state metadata
 * tracker. Each launch uses a fresh instance from create bound to the same controller, and invoke
 * makes one and runs it immediately.
 */
package re;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import app.tracing.AdEventType;

public final class RewardedShowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InventoryBindingImpl controller;

    public RewardedShowCoroutine(InventoryBindingImpl controller, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new RewardedShowCoroutine(controller, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ((RewardedShowCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in as the resume result is thrown before anything is tracked.
        ResultKt.throwOnFailure(result);
        controller.appStateMetadataTracker.trackAppState(AdEventType.REWARDED_SHOW);
        return Unit.INSTANCE;
    }
}
