/*
 * Holds ConfigUpdater.update's state across a suspension. L$0 keeps a ConsentConfig between runs,
 * and invokeSuspend stores the awaited value and calls update again with null and this object.
 */
package consent3;

import config.ConsentConfig;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigUpdateContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public ConsentConfig L$0;
   public final ConfigUpdater this$0;

   public ConfigUpdateContinuation(ConfigUpdater owner, ContinuationImpl completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flags the resumed call so the suspend function reuses this continuation
      this.label |= Integer.MIN_VALUE;
      return this.this$0.update(null, this);
   }
}
