/*
 * Hands the owner's AdUnits to a listener through onAdUnitReady. invoke builds a fresh instance
 * bound to the given completion and runs its invokeSuspend at once. A failed outcome is rethrown
 * before the listener is called.
 */
package garderex;

import com.ixtenix.inventory.api.core.AdUnits;

import kotlin.ResultKt;

public final class AdUnitNotifier extends Dr.i_2 implements Nr.g_2 {
   public final AdUnitListener listener;
   public final AdsManager owner;

   public AdUnitNotifier(final AdUnitListener listener, final AdsManager owner,
                         final Br.e_2 completion) {
      super(2, completion);
      this.listener = listener;
      this.owner = owner;
   }

   @Override
   public final Br.e_2 create(final Object value, final Br.e_2 completion) {
      return new AdUnitNotifier(this.listener, this.owner, completion);
   }

   @Override
   public final Object invoke(final Object scope, final Object completion) {
      // scope must be a bs.I_2 and completion a Br.e_2, or a ClassCastException is thrown.
      AdUnitNotifier notifier = (AdUnitNotifier)this.create((bs.I_2)scope, (Br.e_2)completion);
      vr.J_2 unit = vr.J_2.a;
      notifier.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      Cr.a_2 suspended = Cr.a_2.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(outcome);
      // adUnits is read at call time, so the listener gets whatever the owner holds then, null
      // included.
      AdUnits adUnits = this.owner.adUnits;
      this.listener.onAdUnitReady(adUnits);
      return vr.J_2.a;
   }
}
