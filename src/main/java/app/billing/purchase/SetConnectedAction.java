/*
 * A one-shot coroutine body that marks a BillingConnectionManager as connected. It sets connected
 * to true, completes any pending connection signal with Unit, and then clears the signal field.
 * create copies the manager into a new instance for each launch, and invoke runs that instance at
 * once.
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

public final class SetConnectedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingConnectionManager manager;

    public SetConnectedAction(BillingConnectionManager billingConnectionManager, Continuation continuation) {
        super(2, continuation);
        this.manager = billingConnectionManager;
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
        // A failed resume result is rethrown before the connected flag changes.
        ResultKt.throwOnFailure(obj);
        this.manager.connected = true;
        CompletableSignal completableSignal = this.manager.pendingConnection;
        // pendingConnection is null when nothing is waiting; in that case the flag is still set
        // and the field is reset.
        if (completableSignal != null) {
            ((PendingResult) completableSignal).complete(Unit.INSTANCE);
        }
        // Clearing the field after completion keeps a later success or failure action from
        // completing the same signal a second time.
        this.manager.pendingConnection = null;
        return Unit.INSTANCE;
    }
}
