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
 * Coroutine block for a failed connection: it marks the manager disconnected and fails any waiter
 * with the stored error.
 */
public final class DisconnectFailureAction extends ContinuationImpl2 implements Function2 {
    public final BillingException error;
    public final BillingConnectionManager manager;

    public DisconnectFailureAction(BillingException billingException, BillingConnectionManager billingConnectionManager, Continuation continuation) {
        this.error = billingException;
        this.manager = billingConnectionManager;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DisconnectFailureAction(this.error, this.manager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DisconnectFailureAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        Throwable error = this.error;
        error.getMessage();
        // connected is cleared before the waiter is failed, so code resumed by the exception sees
        // the disconnected state.
        this.manager.connected = false;
        CompletableSignal signal = this.manager.pendingConnection;
        if (signal != null) {
            ((PendingResult) signal).completeExceptionally(error);
        }
        // Cleared even when no signal existed, so every failure leaves the manager with no pending
        // connection.
        this.manager.pendingConnection = null;
        return Unit.INSTANCE;
    }
}
