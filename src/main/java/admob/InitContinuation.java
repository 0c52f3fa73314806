/*
 * Keeps the suspended state of AdsInitializer's finishInit and re-enters it when resumed.
 */
package admob;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class InitContinuation extends ContinuationImpl {
    public Function1 callback;
    public Object result;
    public int labelBits;
    public final AdsInitializer owner;

    public InitContinuation(final AdsInitializer owner, final Continuation continuation) {
        this.owner = owner;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        // The top bit flags a resumption, so finishInit continues from its saved label with this
        // object instead of starting afresh.
        this.labelBits |= Integer.MIN_VALUE;
        return AdsInitializer._access$finishInit(this.owner, null, null, null, this);
    }
}
