/*
 * Coroutine body that stops the splash activity's animation through the activity's access helper.
 * create copies the captured activity onto each new continuation. invoke runs the body at once and
 * returns Unit, since nothing in it suspends.
 */
package app.splash;

import kotlin.ResultKt;

import com.ixtenix.felis.publisher.core.BaseSplashActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class StopAnimationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Fixed at construction and passed on by create; the body acts only on this activity.
    */
   public final BaseSplashActivity activity;

   public StopAnimationCoroutine(BaseSplashActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new StopAnimationCoroutine(this.activity, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      StopAnimationCoroutine coroutine = (StopAnimationCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume rethrows here, which leaves the animation running.
      ResultKt.throwOnFailure(result);
      BaseSplashActivity._access$stopAnimation(this.activity);
      return Unit.INSTANCE;
   }
}
