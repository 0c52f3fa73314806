/*
 * Keeps the locals of BridgeLoader.awaitAdLoad, the load parameters and a startedAt long, across a
 * suspension.
 */
package adcall;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ads.load.AdLoadParameters;

import kotlin.coroutines.Continuation;

public final class ControllerLoadContinuation extends ContinuationImpl {
    public BridgeLoader controller;
    public AdLoadParameters parameters;
    public long startedAt;
    public Object pendingResult;
    public int label;
    public final BridgeLoader loader;

    public ControllerLoadContinuation(BridgeLoader controller, Continuation continuation) {
        super(continuation);
        this.loader = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingResult = obj;
        // Sets only the sign bit of label and keeps its other bits.
        this.label |= Integer.MIN_VALUE;
        // Resumes awaitAdLoad with five null arguments and this continuation.
        return this.loader.awaitAdLoad(null, null, null, null, null, this);
    }
}
