/*
 * Suspend block that reads the user country code override from the preferences held by AdsManager.
 * It returns the stored string, or null when none is saved. It finishes in one step without
 * suspending, so invoke builds a fresh copy through create and runs it with Unit.
 */
package app.ads.config;

import android.content.SharedPreferences;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class UserCountryOverrideLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AdsManager store;

    public UserCountryOverrideLoader(AdsManager store, Continuation continuation) {
        super(2, continuation);
        this.store = store;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new UserCountryOverrideLoader(store, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is cast but not otherwise used; only the continuation shapes the new
        // instance.
        return ((UserCountryOverrideLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        String str = "CountryManagerRepository.userCountryCodeOverride";
        CoroutineSingletons cr = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value this block was resumed with is a failure.
        ResultKt.throwOnFailure(result);
        SharedPreferences sharedPreferences = (SharedPreferences) store.preferences.get();
        // Passing null as the default makes an absent key return null.
        return sharedPreferences.getString(str, null);
    }
}
