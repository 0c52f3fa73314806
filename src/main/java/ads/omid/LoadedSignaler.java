/*
 * Sends the OM SDK loaded event for a media ad from a Kotlin suspend lambda. It picks skippable or
 * non-skippable VAST properties from an optional skip offset. invoke copies the captured AdEvents,
 * offset and OmController into a new instance through create, then runs invokeSuspend directly, so
 * the event is sent before invoke returns.
 */
package ads.omid;

import com.iab.omid.library.aurion11.adsession.AdEvents;
import com.iab.omid.library.aurion11.adsession.media.Position;
import com.iab.omid.library.aurion11.adsession.media.VastProperties;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadedSignaler extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Null means non-skippable media. Any non-null value, zero included, is passed to the SDK as
    * the skip offset.
    */
   public final Float $adSkippableOffset;
   public final AdEvents $valvaBex;
   public final OmController manager;

   public LoadedSignaler(OmController manager, AdEvents valvaBex, Float adSkippableOffset, Continuation $completion) {
      super(2, $completion);
      this.$adSkippableOffset = adSkippableOffset;
      this.$valvaBex = valvaBex;
      this.manager = manager;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // Only IllegalStateException is caught and logged. Other exceptions, whether from building
      // the properties or from loaded(), reach the caller.
      try {
         Float skipOffset = $adSkippableOffset;
         AdEvents valvaBex = $valvaBex;
         // A skip offset marks the media as skippable.
         if (skipOffset != null) {
            // Both branches mark the media as autoplay and the player position as standalone. For
            // example, an offset of 5.0 gives skippable properties with a 5.0 skip offset.
            valvaBex.loaded(VastProperties.createVastPropertiesForSkippableMedia(skipOffset.floatValue(), true, Position.STANDALONE));
         } else {
            valvaBex.loaded(VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE));
         }
         manager.logI("Signal loaded OM event.");
      } catch (IllegalStateException e) {
         manager.logE("Failed to call loaded().", e);
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      return new LoadedSignaler(this.manager, this.$valvaBex, this.$adSkippableOffset, $completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      LoadedSignaler signaler = (LoadedSignaler) this.create((CoroutineScope) value, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      signaler.invokeSuspend(unit);
      return unit;
   }
}
