/*
 * Coroutine lambda that takes an AdState and returns whether it is not terminal; invoke builds a
 * fresh instance through create and runs it at once.
 */
package ads.event;

import adcall.AdState;

import kotlin.ResultKt;

public final class AvailabilityCollector extends Dr.i_2 implements Nr.g_2 {
   public Object value;

   public AvailabilityCollector(int arity, Br.e_2 completion) {
      super(arity, completion);
   }

   public final Br.e_2 create(Object value, Br.e_2 completion) {
      AvailabilityCollector collector = new AvailabilityCollector(2, completion);
      collector.value = value;
      return collector;
   }

   public final Object invoke(Object state, Object completion) {
      return ((AvailabilityCollector)this.create((AdState)state, (Br.e_2)completion)).invokeSuspend(vr.J_2.a);
   }

   public final Object invokeSuspend(Object result) {
      Cr.a_2 suspended = Cr.a_2.COROUTINE_SUSPENDED;
      // Rethrows if the resumed result holds a failure, before the stored state is read.
      ResultKt.throwOnFailure(result);
      return !((AdState)this.value).isTerminal();
   }
}
