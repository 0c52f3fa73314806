/*
 * Resumption frame for ChangeableIconBackgroundWorker.doWork: on resume it stores the incoming
 * result, sets the sign bit of label and calls doWork again on the same worker, passing itself as
 * the argument.
 */
package icon.worker;

import com.ixtenix.felis.changeableicon.ChangeableIconBackgroundWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IconWorkerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ChangeableIconBackgroundWorker worker;

    public IconWorkerContinuation(ChangeableIconBackgroundWorker worker, ContinuationImpl completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
