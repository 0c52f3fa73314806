/*
 * Continuation state for BaseAuthProvider.runWithErrorHandling. It keeps the activity, AuthType
 * and callback alongside the step label and the resumed value.
 */
package app.ads.show;

import android.app.Activity;

import auth.AuthType;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShowAdContinuation extends ContinuationImpl {
    public Activity activity;
    public AuthType authType;
    public Function1 callback;

    public int label;
    public Object result;

    public final BaseAuthProvider owner;

    public ShowAdContinuation(BaseAuthProvider baseAuthProvider, ContinuationImpl continuation) {
        super(continuation);
        this.owner = baseAuthProvider;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes by passing null for the three inputs plus this frame, after setting label's top
        // bit.
        return owner.runWithErrorHandling(null, null, null, this);
    }
}
