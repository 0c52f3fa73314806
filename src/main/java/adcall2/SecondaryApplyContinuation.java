/*
 * Resumes Auction2ParallelAdCall.settleAuction after it suspends. invokeSuspend records the
 * awaited value and calls settleAuction again with this object, while L$0 to L$2 hold the owner
 * and two LoadedAd values.
 */
package adcall2;

import adcall.LoadedAd;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondaryApplyContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public Auction2ParallelAdCall L$0;
   public LoadedAd L$1;
   public LoadedAd L$2;
   public final Auction2ParallelAdCall owner;

   public SecondaryApplyContinuation(Auction2ParallelAdCall owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flags the resumed call so the suspend function reuses this continuation
      this.label |= Integer.MIN_VALUE;
      // Each value argument is null here; only this object brings the saved state back.
      return this.owner.settleAuction(null, null, null, null, this);
   }
}
