/*
 * Creates the OM SDK MediaEvents object for an existing AdSession inside a Kotlin suspend lambda.
 * It hands the object back as the lambda's result, or null when creation fails. invoke builds a
 * fresh instance through create, which also keeps the coroutine scope it was given, and returns
 * whatever invokeSuspend produces.
 */
package ads.omid;

import com.iab.omid.library.aurion11.adsession.AdSession;
import com.iab.omid.library.aurion11.adsession.media.MediaEvents;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MediaEventsCreator extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;
   public final OmController manager;
   public final AdSession $adSession;

   public MediaEventsCreator(OmController manager, AdSession adSession, Continuation $completion) {
      super(2, $completion);
      this.manager = manager;
      this.$adSession = adSession;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // Rethrows if the resumed result is a failure. invoke always passes Unit, so on that path
      // this never throws.
      ResultKt.throwOnFailure($result);
      this.manager.logI("Init OM media ad events.");
      AdSession adSession = $adSession;
      MediaEvents mediaEvents;
      try {
         mediaEvents = MediaEvents.createMediaEvents(adSession);
         this.manager.logI("Media event created.");
      } catch (Throwable e) {
         // Only the OM SDK's argument and state errors are logged; any failure yields null.
         if (e instanceof IllegalArgumentException) {
            this.manager.logE("Failed to create MediaEvents object.", e);
         }
         if (e instanceof IllegalStateException) {
            this.manager.logE("Failed to create MediaEvents object.", e);
         }
         // The failure is not rethrown, so callers must treat null as meaning that no media events
         // are available.
         return null;
      }
      return mediaEvents;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      MediaEventsCreator creator = new MediaEventsCreator(this.manager, $adSession, $completion);
      creator.scope = value;
      return creator;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      // Unlike the signaler lambdas, this returns the invokeSuspend result, so the MediaEvents
      // object or null reaches the caller.
      return ((MediaEventsCreator) this.create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }
}
