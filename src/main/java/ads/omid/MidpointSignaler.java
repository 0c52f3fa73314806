/*
 * Sends the OM SDK midpoint media event from a Kotlin suspend lambda over a captured MediaEvents
 * object. invoke makes a new instance through create and runs invokeSuspend at once. invokeSuspend
 * calls midpoint and reports success or failure to the OmController.
 */
package ads.omid;

import com.iab.omid.library.aurion11.adsession.media.MediaEvents;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MidpointSignaler extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MediaEvents $mediaEvents;
   public final OmController manager;

   public MidpointSignaler(OmController manager, MediaEvents mediaEvents, Continuation $completion) {
      super(2, $completion);
      this.$mediaEvents = mediaEvents;
      this.manager = manager;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // An IllegalStateException from midpoint is logged and swallowed. Anything else, including a
      // null MediaEvents, propagates to the caller.
      try {
         $mediaEvents.midpoint();
         manager.logI("Signal midpoint OM media event.");
      } catch (IllegalStateException e) {
         manager.logE("Failed to call midpoint().", e);
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      return new MidpointSignaler(this.manager, this.$mediaEvents, $completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      MidpointSignaler signaler = (MidpointSignaler) this.create((CoroutineScope) value, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      // Unit is returned whenever the body finishes without throwing.
      signaler.invokeSuspend(unit);
      return unit;
   }
}
