/*
 * Coroutine body that frees a captured MediaPlayer and then clears the splash activity's player
 * field. Both objects are fixed when the lambda is built, and create copies them onto each new
 * continuation. The body never suspends, so invoke runs it to completion and returns Unit.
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

public final class ReleaseAudioCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MediaPlayer audioPlayer;
   public final BaseSplashActivity activity;

   public ReleaseAudioCoroutine(MediaPlayer audioPlayer, BaseSplashActivity activity, Continuation continuation) {
      super(2, continuation);
      this.audioPlayer = audioPlayer;
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ReleaseAudioCoroutine(this.audioPlayer, this.activity, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ReleaseAudioCoroutine coroutine = (ReleaseAudioCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      TagLogger logger = SplashLog.logger;
      // Release comes first, so the player is freed before the activity drops its reference. A
      // null captured player throws here and leaves the field untouched.
      this.audioPlayer.release();
      this.activity.audioPlayer = null;
      return Unit.INSTANCE;
   }
}
