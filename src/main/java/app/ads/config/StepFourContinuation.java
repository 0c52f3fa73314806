/*
 * Continuation state for ConfigFlow.stepFour, holding a saved key string, the step label and the
 * resumed value.
 */
package app.ads.config;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepFourContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public final ConfigFlow owner;

    public String key;

    public StepFourContinuation(ConfigFlow configFlow, ContinuationImpl continuation) {
        super(continuation);
        this.owner = configFlow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes stepFour with a null argument and this frame.
        return owner.stepFour(null, this);
    }
}
