package app.flow2;

import continuations.ContinuationImpl;

import coroutines.Continuation2;

public final class FlowContinuation extends ContinuationImpl {

    public final Flow owner;
    public Object result;
    public int label;

    public FlowContinuation(Flow flow, Continuation2 frame) {
        super(frame);
        owner = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Stores the resumed value, then sets label's sign bit without touching the lower bits,
        // before re-entering owner.resume.
        label |= Integer.MIN_VALUE;
        return owner.resume(this);
    }
}
