package app.billing.purchase;

import continuation.Continuation;
import coroutines.CompletableSignal;
import coroutines.CoroutineScope;
import coroutines.PendingResult;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lang.Unit;
import results.ResultUtils;
import suspend.ContinuationImpl2;

/**
 * Coroutine block that marks the manager connected and releases anyone waiting on the pending
 * connection.
 */
public final class SetConnectedAction extends ContinuationImpl2 implements Function2 {
    public final BillingConnectionManager manager;

    public SetConnectedAction(BillingConnectionManager billingConnectionManager, Continuation continuation) {
        this.manager = billingConnectionManager;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetConnectedAction(this.manager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetConnectedAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // connected is set before the signal completes, so a waiter resumed by it already sees the
        // manager connected.
        this.manager.connected = true;
        CompletableSignal completableSignal = this.manager.pendingConnection;
        if (completableSignal != null) {
            ((PendingResult) completableSignal).complete(Unit.INSTANCE);
        }
        // Cleared after completion, so a finished signal is never completed again by a later
        // connect or failure action.
        this.manager.pendingConnection = null;
        return Unit.INSTANCE;
    }
}
