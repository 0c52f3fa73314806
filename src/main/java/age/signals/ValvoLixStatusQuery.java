package age.signals;

import concurrent.CoroutineScope;
import kotlin.ResultKt;
import stdlib.Unit;
import coroutines.Continuation;
import functions.Function2;
import internal.SuspendLambda;
import intrinsics.CoroutineSingletons;

/**
 * Coroutine body that reads the stored age signals status as a boxed Integer.
 */
public final class ValvoLixStatusQuery extends SuspendLambda implements Function2 {
    public final PreferencesHolder holder;

    public ValvoLixStatusQuery(PreferencesHolder preferencesHolder, Continuation continuation) {
        super(2, continuation);
        this.holder = preferencesHolder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ValvoLixStatusQuery(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ValvoLixStatusQuery) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        PreferencesHolder preferencesHolder = this.holder;
        // Returns 3, not 0, when the key was never written; it never returns null.
        return new Integer(PreferencesHolder._access$getPreferences(preferencesHolder).getInt("age_signals_status", 3));
    }
}
