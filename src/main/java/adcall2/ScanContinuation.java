/*
 * Keeps AnsAdCall.doLoad resumable across suspensions. L$1 holds the AdLoadParameters, L$2 an
 * Iterator and L$3 an AdCall between runs. invokeSuspend records the awaited value and re-enters
 * doLoad with this object.
 */
package adcall2;

import ads.load.AdCall;
import ads.load.AdLoadParameters;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public AnsAdCall L$0;
   public AdLoadParameters L$1;
   public Iterator L$2;
   public AdCall L$3;
   public final AnsAdCall this$0;

   public ScanContinuation(AnsAdCall owner, ContinuationImpl completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flags the resumed call so the suspend function reuses this continuation
      this.label |= Integer.MIN_VALUE;
      return this.this$0.doLoad(null, this);
   }
}
