/*
 * A coroutine body that reads the stored lower age bound from the holder's preferences and yields
 * it as an Integer. It yields null when the bound is unset or negative, and completes on its first
 * run without suspending.
 */
package age.signals;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class AgeLowerQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreferencesHolder holder;

    public AgeLowerQuery(PreferencesHolder preferencesHolder, Continuation continuation) {
        super(2, continuation);
        this.holder = preferencesHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AgeLowerQuery(this.holder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh instance bound to the same holder and runs it at once, with Unit as the
        // resume value.
        return ((AgeLowerQuery) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any preference is read.
        ResultKt.throwOnFailure(result);
        PreferencesHolder preferencesHolder = this.holder;
        // -1 is the default for an absent key. For example, a stored 13 returns 13, while a
        // missing key or any negative value returns null.
        Integer bound = new Integer(PreferencesHolder._access$getPreferences(preferencesHolder).getInt("age_lower", -1));
        if (bound.intValue() >= 0) {
            return bound;
        }
        return null;
    }
}
