/*
 * Suspension frame for Flow: invokeSuspend stores the resumed value, sets the top bit of label,
 * and re-enters owner.resume with this frame.
 */
package app.flow2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class FlowContinuation extends ContinuationImpl {

    public final Flow owner;
    public Object result;
    public int label;

    public FlowContinuation(Flow flow, Continuation frame) {
        super(frame);
        owner = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.resume(this);
    }
}
