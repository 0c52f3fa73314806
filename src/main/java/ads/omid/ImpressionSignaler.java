/*
 * Sends one OM SDK impression signal from inside a Kotlin suspend lambda. invoke builds a fresh
 * copy through create and runs invokeSuspend at once; invokeSuspend calls impressionOccurred on
 * the captured AdEvents and reports the outcome to the OmController.
 */
package ads.omid;

import com.iab.omid.library.aurion11.adsession.AdEvents;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ImpressionSignaler extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AdEvents $valvaBex;
   public final OmController manager;

   public ImpressionSignaler(OmController manager, AdEvents valvaBex, Continuation $completion) {
      super(2, $completion);
      this.$valvaBex = valvaBex;
      this.manager = manager;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // Only IllegalStateException is caught and logged. Any other exception from
      // impressionOccurred, or a null AdEvents, leaves this method and reaches the caller.
      try {
         $valvaBex.impressionOccurred();
         manager.logI("Signal impression OM event.");
      } catch (IllegalStateException e) {
         manager.logE("Failed to call impressionOccurred().", e);
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      return new ImpressionSignaler(this.manager, this.$valvaBex, $completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      ImpressionSignaler signaler = (ImpressionSignaler) this.create((CoroutineScope) value, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      // The body runs synchronously here, and Unit is returned whenever it completes without
      // throwing.
      signaler.invokeSuspend(unit);
      return unit;
   }
}
