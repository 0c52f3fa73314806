/*
 * Holds Auction2AdCall.doLoad's state across a suspension. L$0 to L$4 keep the owner, the
 * AdLoadParameters, an HbAdCall, an AdCall and a BigDecimal between runs. invokeSuspend stores the
 * awaited value and re-enters doLoad with this object.
 */
package adcall2;

import ads.load.AdCall;
import ads.load.AdLoadParameters;
import java.math.BigDecimal;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import mediation.hb.HbAdCall;

public final class PriceContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public Auction2AdCall L$0;
   public AdLoadParameters L$1;
   public HbAdCall L$2;
   public AdCall L$3;
   public BigDecimal L$4;
   public final Auction2AdCall owner;

   public PriceContinuation(Auction2AdCall owner, ContinuationImpl completion) {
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
