/*
 * A coroutine body that returns the stored age range source code as an Integer from the holder's
 * preferences, or 0 when the key was never written. It finishes on its first run without
 * suspending.
 */
package age.signals;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class AgeRangeSourceQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreferencesHolder holder;

    public AgeRangeSourceQuery(PreferencesHolder preferencesHolder, Continuation continuation) {
        super(2, continuation);
        this.holder = preferencesHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AgeRangeSourceQuery(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call creates a new instance on the same holder, so no state carries over between
        // runs.
        return ((AgeRangeSourceQuery) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is propagated as an exception.
        ResultKt.throwOnFailure(result);
        PreferencesHolder preferencesHolder = this.holder;
        // Unlike the bound queries, there is no range check: any stored int, including a negative
        // one, is returned unchanged.
        return new Integer(PreferencesHolder._access$getPreferences(preferencesHolder).getInt("age_range_source", 0));
    }
}
