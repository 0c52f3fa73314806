/*
 * A coroutine body that returns the stored API response delay from the holder's preferences as a
 * Long. It returns 0 when the key is absent, passes the raw long through without conversion, and
 * completes without suspending.
 */
package age.signals;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ApiResponseDelayQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreferencesHolder holder;

    public ApiResponseDelayQuery(PreferencesHolder preferencesHolder, Continuation continuation) {
        super(2, continuation);
        this.holder = preferencesHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ApiResponseDelayQuery(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a new instance tied to the same holder and runs it at once with Unit.
        return ((ApiResponseDelayQuery) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PreferencesHolder preferencesHolder = this.holder;
        // With a zero default, callers cannot tell an absent key from a stored zero.
        return new Long(PreferencesHolder._access$getPreferences(preferencesHolder).getLong("api_response_delay", 0L));
    }
}
