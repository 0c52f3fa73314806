/*
 * Coroutine body that loads the splash activity's audio clip into a MediaPlayer and stores it on
 * the activity. create keeps the launching scope in a field, so invokeSuspend can later check
 * whether that scope is still active. If the scope was cancelled while the player was being made,
 * the activity's release helper runs at once, so a cancelled splash does not keep a player.
 */
package app.splash;

import android.media.MediaPlayer;

import logging.TagLogger;
import kotlin.ResultKt;

import com.ixtenix.felis.publisher.core.BaseSplashActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class LoadAudioCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Set only by create; invokeSuspend casts it back to CoroutineScope.
    */
   public Object scope;
   public final BaseSplashActivity activity;

   public LoadAudioCoroutine(BaseSplashActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      LoadAudioCoroutine coroutine = new LoadAudioCoroutine(this.activity, continuation);
      coroutine.scope = scope;
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      LoadAudioCoroutine coroutine = (LoadAudioCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      // The body's return value is dropped, and invoke always answers Unit.
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineScope scope = (CoroutineScope) this.scope;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      TagLogger startLogger = SplashLog.logger;
      BaseSplashActivity activity = this.activity;
      // MediaPlayer.create returns null if the resource cannot be prepared. Even then, the null is
      // written to the activity below.
      MediaPlayer player = MediaPlayer.create(activity, activity.audioResId);
      if (player != null) {
         player.setLooping(false);
      } else {
         player = null;
      }

      activity.audioPlayer = player;
      if (CoroutineScopeKt.isActive(scope)) {
         TagLogger completeLogger = SplashLog.logger;
      } else {
         TagLogger cancelLogger = SplashLog.logger;
         BaseSplashActivity._access$releaseAudioPlayer(activity);
      }

      return Unit.INSTANCE;
   }
}
