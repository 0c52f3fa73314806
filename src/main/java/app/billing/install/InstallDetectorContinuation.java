/*
 * Holds the suspension state for InstallDetector.checkPeriodicallyForAppInstall. installId, result
 * and label survive between resumptions. invokeSuspend sets the sign bit of label, which marks a
 * resumption, and re-enters that method with this object.
 */
package app.billing.install;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InstallDetectorContinuation extends ContinuationImpl {
    public String installId;
    public Object result;
    public int label;
    public final InstallDetector this$0;

    public InstallDetectorContinuation(InstallDetector installDetector, Continuation continuation) {
        super(continuation);
        this.this$0 = installDetector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.checkPeriodicallyForAppInstall((String) null, this);
    }
}
