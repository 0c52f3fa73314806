/*
 * A coroutine body that reports whether the paid-user restore is recorded as complete. It reads a
 * Boolean from the SharedPreferences reached through the store. create copies the store into a new
 * instance for each launch, and invoke runs that instance at once.
 */
package app.billing.purchase;

import android.content.SharedPreferences;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RestoreCompletedCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PurchasePayloadStore store;

    public RestoreCompletedCheck(PurchasePayloadStore purchasePayloadStore, Continuation continuation) {
        super(2, continuation);
        this.store = purchasePayloadStore;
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
        // A failed resume result is rethrown before the preferences are read.
        ResultKt.throwOnFailure(obj);
        // getPrefs().get() must yield a SharedPreferences, or the cast throws. The default of
        // false means a store with no saved value reports the restore as not completed.
        return Boolean.valueOf(((SharedPreferences) this.store.getPrefs().get()).getBoolean("BillingPreferences.paidUserRestoreCompleted", false));
    }
}
