/*
 * Resumes Auction2AdCall.settleWin after it suspends: invokeSuspend stores the awaited value in
 * result and calls settleWin again with this object, while L$0 to L$2 hold the owner and two
 * LoadedAd values between the runs.
 */
package adcall2;

import adcall.LoadedAd;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApplyContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public Auction2AdCall L$0;
   public LoadedAd L$1;
   public LoadedAd L$2;
   public final Auction2AdCall owner;

   public ApplyContinuation(Auction2AdCall owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flags the resumed call so the suspend function reuses this continuation
      this.label |= Integer.MIN_VALUE;
      // All four value arguments are null; the saved fields on this object are what carry the
      // state back in.
      return this.owner.settleWin(null, null, null, null, this);
   }
}
