/*
 * Coroutine lambda that tests an AdCallState, returning true only once its phase is LoadedPhase or
 * FailedPhase and its generation has reached minDuration. create copies minDuration into each new
 * instance, so invoke, which creates and then runs at once, keeps the same threshold.
 */
package ads.event;

import ads.load.AdCallPhase;
import ads.load.AdCallState;
import ads.load.FailedPhase;
import ads.load.LoadedPhase;

import kotlin.ResultKt;

public final class ProgressCheck extends Dr.i_2 implements Nr.g_2 {
   public Object value;
   public final long minDuration;

   public ProgressCheck(long minDuration, Br.e_2 completion) {
      super(2, completion);
      this.minDuration = minDuration;
   }

   public final Br.e_2 create(Object value, Br.e_2 completion) {
      ProgressCheck check = new ProgressCheck(this.minDuration, completion);
      check.value = value;
      return check;
   }

   public final Object invoke(Object state, Object completion) {
      return ((ProgressCheck)this.create((AdCallState)state, (Br.e_2)completion)).invokeSuspend(vr.J_2.a);
   }

   public final Object invokeSuspend(Object result) {
      Cr.a_2 suspended = Cr.a_2.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      AdCallState state = (AdCallState)this.value;
      AdCallPhase phase = state.phase;
      boolean reached;
      if (phase instanceof LoadedPhase || phase instanceof FailedPhase) {
         reached = true;
         // A finished phase still fails the check while generation is below the threshold: with
         // minDuration 5, generation 3 gives false and generation 5 gives true.
         if (state.generation < this.minDuration) {
            reached = false;
         }
      } else {
         reached = false;
      }

      return reached;
   }
}
