/*
 * Holds the suspended state of BackgroundWorker.runWork so that the call can be resumed later.
 */
package app.billing.worker;

import com.ixtenix.felis.billing.core.worker.BackgroundWorker;

public final class BackgroundWorkerContinuation extends Dr.c_2 {
    public int label;
    public Object result;
    public final BackgroundWorker this$0;

    public BackgroundWorkerContinuation(BackgroundWorker backgroundWorker, Dr.c_2 continuation) {
        super(continuation);
        this.this$0 = backgroundWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, the coroutine marker for a resumed call, then re-enters
        // runWork with this object holding the result.
        this.label |= Integer.MIN_VALUE;
        return BackgroundWorker.runWork(this.this$0, this);
    }
}
