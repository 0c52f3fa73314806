/*
 * Suspended-state frame for SdkUtils.waitForConsent. callback, timeoutMillis and startMillis keep
 * their values across a suspension, and invokeSuspend re-enters waitForConsent with this frame as
 * its continuation.
 */
package ads.fullscreen2;

import app.sdkutil.SdkUtils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class WaitContinuation extends ContinuationImpl {
    public Function0 callback;
    public long timeoutMillis;
    public long startMillis;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks the re-entry as a resume of this frame.
        this.label |= 0x80000000;
        return SdkUtils.waitForConsent(null, 0L, this);
    }

    public WaitContinuation(Continuation continuation) {
        super(continuation);
    }
}
