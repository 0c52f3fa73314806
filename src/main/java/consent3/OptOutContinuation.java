package consent3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for ConsentMigrator's isSystemOptOut, reached through _access$isSystemOptOut. It
 * holds only label and result and no saved locals, and invokeSuspend stores the awaited value and
 * calls back in.
 */
public final class OptOutContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final ConsentMigrator this$0;

   public OptOutContinuation(ConsentMigrator owner, Continuation completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flags the resumed call so the suspend function reuses this continuation
      this.label |= Integer.MIN_VALUE;
      return ConsentMigrator._access$isSystemOptOut(this.this$0, this);
   }
}
