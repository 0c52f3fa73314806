/*
 * Starts an OM SDK AdSession from inside a Kotlin suspend lambda. invoke builds a new instance
 * through create and runs invokeSuspend directly; that call starts the captured session and logs
 * that it started.
 */
package ads.omid;

import com.iab.omid.library.aurion11.adsession.AdSession;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SessionStarter extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AdSession $adSession;
   public final OmController manager;

   public SessionStarter(OmController manager, AdSession adSession, Continuation $completion) {
      super(2, $completion);
      this.$adSession = adSession;
      this.manager = manager;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // Rethrows a failed resume result. invoke passes Unit, so this does not throw on that path.
      ResultKt.throwOnFailure($result);
      // Unlike the event signalers, nothing is caught here. Any exception from start reaches the
      // caller, and the success message is skipped.
      $adSession.start();
      this.manager.logI("Started OM ad session.");
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      return new SessionStarter(this.manager, this.$adSession, $completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      SessionStarter starter = (SessionStarter) this.create((CoroutineScope) value, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      starter.invokeSuspend(unit);
      return unit;
   }
}
