/*
 * Resume state for ConfigUpdater's filterShouldUpdate, reached through _access$filterShouldUpdate.
 * Between suspensions, L$0 to L$3 hold a ConsentConfig, a Collection, an Iterator and one element,
 * and I$0 and I$1 hold two ints. invokeSuspend stores the awaited value and re-enters with null
 * value arguments.
 */
package consent3;

import config.ConsentConfig;

import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FilterUpdateContinuation extends ContinuationImpl {
   public int I$0;
   public int I$1;
   public int label;
   public Object result;
   public ConsentConfig L$0;
   public Collection L$1;
   public Iterator L$2;
   public Object L$3;
   public final ConfigUpdater this$0;

   public FilterUpdateContinuation(ConfigUpdater owner, Continuation completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flags the resumed call so the suspend function reuses this continuation
      this.label |= Integer.MIN_VALUE;
      return ConfigUpdater._access$filterShouldUpdate(this.this$0, null, null, this);
   }
}
