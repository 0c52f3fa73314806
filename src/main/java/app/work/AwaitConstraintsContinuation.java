/*
 * Saves the resumed value and re-enters ConstraintTrackingSupport's awaitConstraintsNotMet
 * accessor with this object as its continuation, passing null for the other two arguments.
 */
package app.work;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation of awaitConstraintsNotMet.
public final class AwaitConstraintsContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public AwaitConstraintsContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags this re-entry as a resumption, while the low bits keep the suspension
        // point.
        this.label |= Integer.MIN_VALUE;
        return ConstraintTrackingSupport._access$awaitConstraintsNotMet(null, null, this);
    }
}
