/*
 * Keeps ConfigUpdater's isUpdateNeeded resumable across suspensions. L$0 holds a ConsentConfig,
 * L$1 an Iterator and L$2 one element, and I$0 holds an int. invokeSuspend stores the awaited
 * value and re-enters through _access$isUpdateNeeded with null value arguments.
 */
package consent3;

import config.ConsentConfig;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateNeededContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public ConsentConfig L$0;
   public Iterator L$1;
   public Object L$2;
   public int I$0;
   public final ConfigUpdater this$0;

   public UpdateNeededContinuation(ConfigUpdater owner, Continuation completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flags the resumed call so the suspend function reuses this continuation
      this.label |= Integer.MIN_VALUE;
      return ConfigUpdater._access$isUpdateNeeded(this.this$0, null, null, this);
   }
}
