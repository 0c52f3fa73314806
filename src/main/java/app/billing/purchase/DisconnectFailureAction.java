/*
 * A one-shot coroutine body that records a failed billing connection on a
 * BillingConnectionManager. It marks the manager as disconnected, fails any pending connection
 * signal with the stored BillingException, and then clears that signal field. create copies the
 * captured error and manager into a fresh instance for each launch, and invoke runs that instance
 * at once.
 */
package app.billing.purchase;

import kotlin.coroutines.Continuation;
import coroutines.CompletableSignal;
import kotlinx.coroutines.CoroutineScope;
import coroutines.PendingResult;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DisconnectFailureAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingException error;
    public final BillingConnectionManager manager;

    public DisconnectFailureAction(BillingException billingException, BillingConnectionManager billingConnectionManager, Continuation continuation) {
        super(2, continuation);
        this.error = billingException;
        this.manager = billingConnectionManager;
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
        // A failed resume result is rethrown before any manager state is changed.
        ResultKt.throwOnFailure(obj);
        Throwable error = this.error;
        // The message is read, but its value is discarded.
        error.getMessage();
        this.manager.connected = false;
        CompletableSignal signal = this.manager.pendingConnection;
        // pendingConnection is null when nothing is waiting; in that case the flag is still
        // cleared and the field is reset.
        if (signal != null) {
            ((PendingResult) signal).completeExceptionally(error);
        }
        // Clearing the field after completion keeps a later success or failure action from
        // completing the same signal a second time.
        this.manager.pendingConnection = null;
        return Unit.INSTANCE;
    }
}
