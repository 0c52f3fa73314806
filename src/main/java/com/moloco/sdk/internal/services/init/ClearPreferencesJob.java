/*
 * A coroutine body that removes every entry from the InitCache preferences and writes the change
 * at once with commit. create builds a fresh instance for each run, and invoke runs that instance
 * straight through without suspending, then returns the unit value.
 */
package com.moloco.sdk.internal.services.init;

import bs.I_2;

import kotlin.ResultKt;

import vr.J_2;

// Clears all stored init preferences
public final class ClearPreferencesJob extends Dr.i_2 implements Nr.g_2 {
    public final InitCache this$0;

    public ClearPreferencesJob(InitCache initCache, Br.e_2 continuation2) {
        super(2, continuation2);
        this.this$0 = initCache;
    }

    @Override
    public final Br.e_2 create(Object obj, Br.e_2 continuation2) {
        return new ClearPreferencesJob(this.this$0, continuation2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        ClearPreferencesJob clearPreferencesJob = (ClearPreferencesJob) create((I_2) obj, (Br.e_2) obj2);
        J_2 unit = J_2.a;
        clearPreferencesJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Cr.a_2 coroutineSingletons2 = Cr.a_2.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in carries a failure, so a failed start never clears the
        // preferences.
        ResultKt.throwOnFailure(obj);
        InitCache.getPreferences(this.this$0).edit().clear().commit();
        return J_2.a;
    }
}
