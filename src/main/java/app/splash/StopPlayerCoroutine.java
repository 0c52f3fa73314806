/*
 * Coroutine body that stops one captured MediaPlayer without releasing it; stop leaves the player
 * allocated, and freeing it takes a separate release call. create passes the same player to each
 * new continuation, and invoke runs the body directly and returns Unit.
 */
package app.splash;

import android.media.MediaPlayer;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class StopPlayerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MediaPlayer player;

   public StopPlayerCoroutine(MediaPlayer player, Continuation continuation) {
      super(2, continuation);
      this.player = player;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new StopPlayerCoroutine(this.player, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      StopPlayerCoroutine coroutine = (StopPlayerCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // stop throws IllegalStateException when the player's state does not allow stopping, and
      // that error reaches invoke's caller.
      this.player.stop();
      return Unit.INSTANCE;
   }
}
