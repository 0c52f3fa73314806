/*
 * A coroutine body that reports whether testing mode is enabled in the holder's preferences. It
 * returns a Boolean, false when the key is absent, and completes without suspending.
 */
package age.signals;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class TestingModeQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreferencesHolder holder;

    public TestingModeQuery(PreferencesHolder preferencesHolder, Continuation continuation) {
        super(2, continuation);
        this.holder = preferencesHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TestingModeQuery(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Creates a new instance on the same holder for each call and runs it straight away with
        // Unit.
        return ((TestingModeQuery) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resume value is rethrown here.
        ResultKt.throwOnFailure(result);
        PreferencesHolder preferencesHolder = this.holder;
        // Boolean.valueOf reuses the shared constants instead of allocating a new object.
        return Boolean.valueOf(PreferencesHolder._access$getPreferences(preferencesHolder).getBoolean("is_testing_mode_enabled", false));
    }
}
