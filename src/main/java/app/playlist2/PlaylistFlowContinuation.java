/*
 * Holds the resume state for FlowCollector2.emit: when resumed, invokeSuspend stores the result,
 * marks the label, then calls emit again with a null value and this continuation so it carries on
 * from its saved point.
 */
package app.playlist2;

import flow.FlowCollector2;

public final class PlaylistFlowContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;
    public final FlowCollector2 flow;

    public PlaylistFlowContinuation(FlowCollector2 flowCollector2, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        flow = flowCollector2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the re-entry so the suspend function resumes from its saved state.
        label = label | Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}
