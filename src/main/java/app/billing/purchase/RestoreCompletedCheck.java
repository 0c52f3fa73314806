package app.billing.purchase;

import android.content.SharedPreferences;

import continuation.Continuation;
import coroutines.CoroutineScope;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lang.Unit;
import results.ResultUtils;
import suspend.ContinuationImpl2;

/**
 * Coroutine block that reports whether the paid-user restore has finished.
 */
public final class RestoreCompletedCheck extends ContinuationImpl2 implements Function2 {
    public final PurchasePayloadStore store;

    public RestoreCompletedCheck(PurchasePayloadStore purchasePayloadStore, Continuation continuation) {
        this.store = purchasePayloadStore;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RestoreCompletedCheck(this.store, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RestoreCompletedCheck) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // The lazy preferences are resolved here on first use. A missing key yields false, so a
        // fresh install counts as not restored. Any code writing this flag must use the same key.
        return Boolean.valueOf(((SharedPreferences) this.store.preferences.get()).getBoolean("BillingPreferences.paidUserRestoreCompleted", false));
    }
}
