/*
 * A coroutine body that reports whether the fake dialog flag is set in the holder's preferences.
 * It returns a Boolean, false when the key is missing, and completes on its first run without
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

public final class EnableFakeDialogQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreferencesHolder holder;

    public EnableFakeDialogQuery(PreferencesHolder preferencesHolder, Continuation continuation) {
        super(2, continuation);
        this.holder = preferencesHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new EnableFakeDialogQuery(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Creates a new instance on the same holder and runs it immediately with Unit as the
        // resume value.
        return ((EnableFakeDialogQuery) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PreferencesHolder preferencesHolder = this.holder;
        // Boolean.valueOf returns the shared TRUE or FALSE instance, so no new object is allocated
        // per call.
        return Boolean.valueOf(PreferencesHolder._access$getPreferences(preferencesHolder).getBoolean("enable_fake_dialog", false));
    }
}
