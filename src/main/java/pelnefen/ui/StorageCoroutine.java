/*
 * Coroutine block that passes a key to a Storage. It is started through invoke with a
 * CoroutineScope and a continuation. invoke builds a fresh instance via create and runs its body
 * at once. The body never suspends, so invoke always returns Unit. Any throwable from the storage
 * call is caught and turned into a failure result, which is then dropped.
 */
package pelnefen.ui;

import storage.Storage;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import core.Result;
import kotlin.Unit;

public final class StorageCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl implements kotlin.jvm.functions.Function2 {
    public final String key;
    public final Storage storage;
    public Object scope;

    public StorageCoroutine(String key, Storage storage, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.key = key;
        this.storage = storage;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Each run gets its own instance holding the same key and storage; the scope argument is
        // kept in the copy's scope field.
        StorageCoroutine coroutine = new StorageCoroutine(this.key, this.storage, continuation);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        StorageCoroutine coroutine = (StorageCoroutine) create((CoroutineScope) first, (kotlin.coroutines.Continuation) second);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) this.scope;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result is a failure, before the storage is touched.
        ResultKt.throwOnFailure(result);
        Storage storage = this.storage;
        try {
            int i = Result.marker;
            String key = this.key;
            // A null key skips the call and still counts as success.
            if (key != null) {
                storage.accept(key);
            }
            outcome = unit;
        } catch (Throwable t) {
            int i = Result.marker;
            outcome = ResultKt.createFailure(t);
        }
        // The failure's message is read and discarded, so no error ever leaves this method.
        Throwable error = Result.exceptionOrNull(outcome);
        if (error != null) {
            error.getMessage();
        }
        return unit;
    }
}
