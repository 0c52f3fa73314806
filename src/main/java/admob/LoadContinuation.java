/*
 * Keeps the suspended state of AdsInitializer.initialize, including the instance and InitConfig
 * fields, and re-enters it when resumed.
 */
package admob;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public AdsInitializer state;
    public InitConfig config;
    public Object result;
    public int labelBits;
    public final AdsInitializer owner;

    public LoadContinuation(final AdsInitializer owner, final Continuation continuation) {
        this.owner = owner;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        // The top bit flags a resumption, so initialize continues from its saved label with this
        // object.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.initialize(null, null, null, this);
    }
}
