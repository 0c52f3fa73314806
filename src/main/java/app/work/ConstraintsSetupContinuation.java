/*
 * Resumes ConstraintTrackingWorker's setup-and-run accessor for the worker captured at
 * construction, after storing the resumed value in result and flagging label.
 */
package app.work;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import e4.F_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation of ConstraintTrackingWorker's setupAndRunConstraintTrackingWork.
public final class ConstraintsSetupContinuation extends ContinuationImpl {

    /**
     * This field is public and mutable, and this class never writes it itself.
     */
    public F_2 tracker;
    public final ConstraintTrackingWorker worker;
    public Object result;
    public int label;

    public ConstraintsSetupContinuation(ConstraintTrackingWorker constraintTrackingWorker, Continuation continuation) {
        super(continuation);
        this.worker = constraintTrackingWorker;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, and the remaining bits of label hold the suspension point.
        this.label |= Integer.MIN_VALUE;
        return ConstraintTrackingWorker._access$setupAndRunConstraintTrackingWork(this.worker, this);
    }
}
