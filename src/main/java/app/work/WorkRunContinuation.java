/*
 * Holds the resume state for ConstraintTrackingWorker's runWorker accessor. On resume it saves the
 * incoming value, flags label and re-enters that accessor for the captured worker, with null for
 * the three middle arguments.
 */
package app.work;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation of ConstraintTrackingWorker's runWorker.
public final class WorkRunContinuation extends ContinuationImpl {

    public final ConstraintTrackingWorker worker;
    public Object result;
    public int label;

    public WorkRunContinuation(ConstraintTrackingWorker constraintTrackingWorker, Continuation continuation) {
        super(continuation);
        this.worker = constraintTrackingWorker;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the call as a resume.
        this.label |= Integer.MIN_VALUE;
        return ConstraintTrackingWorker._access$runWorker(this.worker, null, null, null, this);
    }
}
