/*
 * Holds the state of a suspended run of AdAdapterCall's attempt step. Its fields keep the adapter
 * call, session, job, call key and success across the suspension, and invokeSuspend feeds the
 * resume value back into that step.
 */
package adcall;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import admodel.AdapterApiCallbackSession;

import ads.load.AdCallKey;

import ads.error.Success;

import scope.CoroutineJob;

import kotlin.coroutines.Continuation;

public final class AttemptContinuation extends ContinuationImpl {
    public int label;
    public AdAdapterCall adapterCall;
    public AdapterApiCallbackSession session;
    public CoroutineJob event;
    public AdCallKey adCallKey;
    public Success success;
    public Object pendingResult;
    public final AdAdapterCall controller;

    public AttemptContinuation(AdAdapterCall controller, Continuation continuation) {
        super(continuation);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingResult = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and leaves the rest of label as it
        // was.
        this.label |= Integer.MIN_VALUE;
        // Re-enters the attempt step with a null argument and this object, whose fields carry the
        // saved values.
        return AdAdapterCall._access$runAttempt(this.controller, null, this);
    }
}
