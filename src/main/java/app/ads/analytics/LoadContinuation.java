/*
 * Continuation state for AnalyticsReporter.load. It keeps the resumed value and a step label, and
 * when resumed it calls load again with itself.
 */
package app.ads.analytics;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public final AnalyticsReporter owner;

    public LoadContinuation(AnalyticsReporter analyticsReporter, ContinuationImpl continuation) {
        super(continuation);
        this.owner = analyticsReporter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label before calling load again; the lower bits keep the step
        // number.
        this.label |= Integer.MIN_VALUE;
        return owner.load(this);
    }
}
