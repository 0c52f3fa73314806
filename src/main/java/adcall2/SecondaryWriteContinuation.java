/*
 * Resume state for Auction2ParallelAdCall.loadSingleSlot. L$0 keeps one AdCall across a
 * suspension, and invokeSuspend stores the awaited value and calls loadSingleSlot again with null
 * for both value arguments.
 */
package adcall2;

import ads.load.AdCall;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondaryWriteContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public AdCall L$0;
   public final Auction2ParallelAdCall owner;

   public SecondaryWriteContinuation(Auction2ParallelAdCall owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flags the resumed call so the suspend function reuses this continuation
      this.label |= Integer.MIN_VALUE;
      return this.owner.loadSingleSlot(null, null, this);
   }
}
