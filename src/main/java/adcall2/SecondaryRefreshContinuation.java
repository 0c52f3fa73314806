/*
 * Holds Auction2ParallelAdCall.doLoad's state between suspensions. L$0 to L$3 keep the owner, the
 * AdLoadParameters, an HbAdCall and an AdCall. invokeSuspend stores the awaited value in result
 * and re-enters doLoad with this object as its continuation.
 */
package adcall2;

import ads.load.AdCall;
import ads.load.AdLoadParameters;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import mediation.hb.HbAdCall;

public final class SecondaryRefreshContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public Auction2ParallelAdCall L$0;
   public AdLoadParameters L$1;
   public HbAdCall L$2;
   public AdCall L$3;
   public final Auction2ParallelAdCall owner;

   public SecondaryRefreshContinuation(Auction2ParallelAdCall owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flags the resumed call so the suspend function reuses this continuation
      this.label |= Integer.MIN_VALUE;
      return this.owner.doLoad(null, this);
   }
}
