/*
 * Keeps the suspended state of AdsInitializer.startSkippedMediatedNetworks and re-enters it when
 * resumed.
 */
package admob;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReleaseContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final AdsInitializer owner;

    public ReleaseContinuation(final AdsInitializer owner, final Continuation continuation) {
        this.owner = owner;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        // Flagging the top bit makes the callee continue from its saved label instead of starting
        // a new call.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.startSkippedMediatedNetworks(null, this);
    }
}
