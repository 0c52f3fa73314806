/*
 * Holds the state of a suspended Navigation.awaitConfig call. invokeSuspend stores the resumed
 * value, sets the sign bit of label and re-enters awaitConfig with a null first argument. L$1 and
 * L$2 are slots typed for a ConfigSource and a PendingResult.
 */
package app.preload;

import concurrency.PendingResult;

import app.config.ConfigSource;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import navigation.Navigation;

public final class AwaitConfigContinuation extends ContinuationImpl {
    public ConfigSource L$1;
    public PendingResult L$2;
    public Object result;
    public int label;

    public AwaitConfigContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return Navigation.awaitConfig(null, this);
    }
}
