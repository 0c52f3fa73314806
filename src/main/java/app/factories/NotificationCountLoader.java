/*
 * Coroutine body that reads a stored notification count from shared preferences and returns it as
 * its result. invoke builds a fresh copy bound to the given continuation and runs it at once.
 * Since the body never suspends, the count comes back directly rather than a suspension marker.
 */
package app.factories;

import android.content.SharedPreferences;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class NotificationCountLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   public final NotificationPrefs prefs;

   public NotificationCountLoader(NotificationPrefs prefs, Continuation continuation) {
      super(2, continuation);
      this.prefs = prefs;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new NotificationCountLoader(this.prefs, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((NotificationCountLoader) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the coroutine was resumed with a failure, so no preference read happens in
      // that case.
      ResultKt.throwOnFailure(result);
      // A missing key yields 0, so "nothing stored" and a stored zero look the same to the caller.
      int count = ((SharedPreferences) this.prefs.preferencesProvider.get()).getInt("notification.count", 0);
      return new Integer(count);
   }
}
