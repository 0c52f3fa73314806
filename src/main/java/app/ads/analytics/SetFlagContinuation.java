/*
 * Continuation state for AnalyticsReporter.setFlag, holding a saved flag, the step label and the
 * resumed value.
 */
package app.ads.analytics;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetFlagContinuation extends ContinuationImpl {
    public boolean flag;

    public int label;
    public Object result;

    public final AnalyticsReporter owner;

    public SetFlagContinuation(AnalyticsReporter analyticsReporter, ContinuationImpl continuation) {
        super(continuation);
        this.owner = analyticsReporter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumes by calling setFlag with false and this frame, after setting label's top bit.
        return this.owner.setFlag(false, this);
    }
}
