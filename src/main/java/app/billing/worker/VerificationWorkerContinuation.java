/*
 * Holds the suspended state of VerificationBackgroundWorker.process so that the call can be
 * resumed later.
 */
package app.billing.worker;

import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker;

public final class VerificationWorkerContinuation extends Dr.c_2 {
    public int label;
    public Object result;
    public final VerificationBackgroundWorker this$0;

    public VerificationWorkerContinuation(VerificationBackgroundWorker verificationBackgroundWorker, Dr.c_2 continuation) {
        super(continuation);
        this.this$0 = verificationBackgroundWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label to mark a resumed call. process is then re-entered with null
        // for its first two arguments and with this object, which carries the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.process(null, null, this);
    }
}
