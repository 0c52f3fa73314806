/*
 * Continuation state for ConfigFlow.stepThree, holding the step label and the value it was resumed
 * with.
 */
package app.ads.config;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepThreeContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public final ConfigFlow owner;

    public StepThreeContinuation(ConfigFlow configFlow, ContinuationImpl continuation) {
        super(continuation);
        this.owner = configFlow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes stepThree with this frame, after setting label's top bit.
        return owner.stepThree(this);
    }
}
