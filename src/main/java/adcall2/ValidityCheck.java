/*
 * Checks one AdCallState as a two-argument suspend lambda. create copies timestamp into a new
 * instance and stores the state in its result, and invoke runs that instance straight away with
 * Unit. invokeSuspend returns true only when the state is loaded or failed and its generation is
 * not below timestamp. Nothing here suspends, so the caller gets a Boolean directly or an
 * exception.
 */
package adcall2;

import ads.load.AdCallPhase;
import ads.load.AdCallState;
import ads.load.FailedPhase;
import ads.load.LoadedPhase;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ValidityCheck extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object result;
   /**
    * Generation floor a passing state must meet or exceed.
    */
   public final long timestamp;

   public ValidityCheck(long timestamp, Continuation completion) {
      super(2, completion);
      this.timestamp = timestamp;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ValidityCheck check = new ValidityCheck(this.timestamp, completion);
      // invokeSuspend takes the state from result, not from its own argument.
      check.result = value;
      return (Continuation)check;
   }

   @Override
   public final Object invoke(Object state, Object completion) {
      Object check = this.create(state, (Continuation)completion);
      Object unit = Unit.INSTANCE;
      return ((ValidityCheck)check).invokeSuspend(unit);
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      // Set false by the test below; with timestamp 3, loaded at generation 3 passes, loaded at 2
      // fails, and any phase other than loaded or failed fails.
      boolean matches = true;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(outcome);
      AdCallState state = (AdCallState)this.result;
      AdCallPhase phase = state.getPhase();
      // true only for a loaded or failed state that is at least as new as the timestamp
      if (!(phase instanceof LoadedPhase) && !(phase instanceof FailedPhase) || state.getGeneration() < this.timestamp) {
         matches = false;
      }

      return Boolean.valueOf(matches);
   }
}
