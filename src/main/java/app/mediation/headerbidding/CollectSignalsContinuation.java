/*
 * Holds the state of a suspended collectSignals call on BidSignalsCollector: the result it was
 * resumed with, a state word and a cached collector. On resume it records the result, sets the top
 * bit of state, and calls collectSignals again with null arguments and this continuation.
 */
package app.mediation.headerbidding;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectSignalsContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public BidSignalsCollector cachedCollector;
    public final BidSignalsCollector this$0;

    public CollectSignalsContinuation(BidSignalsCollector bidSignalsCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = bidSignalsCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= 0x80000000;
        return this.this$0.collectSignals(null, null, null, this);
    }
}
