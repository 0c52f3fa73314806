/*
 * Resume state for AdCallComposite's runAttempt, reached through _access$runAttempt. invokeSuspend
 * stores the awaited value in result and calls back in with this object, while L$0 and L$1 hold an
 * AdCallComposite and a z0 value between runs.
 */
package adcall2;

import bs.z0;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunAttemptContinuation2 extends ContinuationImpl {
   public int label;
   public Object result;
   public AdCallComposite L$0;
   public z0 L$1;
   public final AdCallComposite this$0;

   /**
    * Takes completion first and the owner second, unlike the other continuations here.
    */
   public RunAttemptContinuation2(Continuation completion, AdCallComposite owner) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flags the resumed call so the suspend function reuses this continuation
      this.label |= Integer.MIN_VALUE;
      return AdCallComposite._access$runAttempt(this.this$0, null, this);
   }
}
