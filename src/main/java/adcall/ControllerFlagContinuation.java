/*
 * Keeps the locals of BridgeLoader.loadWithTimeout across a suspension, including two
 * AtomicBoolean references, so the same flag objects are still reachable after a resume.
 */
package adcall;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ads.load.AdLoadParameters;

import kotlin.coroutines.Continuation;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ControllerFlagContinuation extends ContinuationImpl {
    public BridgeLoader controller;
    public AdLoadParameters parameters;
    public AtomicBoolean firstFlag;
    public AtomicBoolean secondFlag;
    public Object pendingResult;
    public int label;
    public final BridgeLoader loader;

    public ControllerFlagContinuation(BridgeLoader controller, Continuation continuation) {
        super(continuation);
        this.loader = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingResult = obj;
        // Sets only the sign bit of label and keeps its other bits.
        this.label |= Integer.MIN_VALUE;
        // Resumes loadWithTimeout with null arguments and a zero long, and relies on this object's
        // saved fields.
        return this.loader.loadWithTimeout(null, null, 0L, this);
    }
}
