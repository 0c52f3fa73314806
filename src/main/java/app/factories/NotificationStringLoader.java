/*
 * Coroutine body that looks up the stored string for one notification id in shared preferences.
 * Each invoke copies the lambda, with the same preferences and id, onto the new continuation and
 * runs it at once. Nothing suspends, so the string itself is returned.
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

public final class NotificationStringLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   public final NotificationPrefs prefs;
   /**
    * Suffix of the preference key read by invokeSuspend; create carries it over unchanged.
    */
   public final int id;

   public NotificationStringLoader(NotificationPrefs prefs, int id, Continuation continuation) {
      super(2, continuation);
      this.prefs = prefs;
      this.id = id;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new NotificationStringLoader(this.prefs, this.id, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((NotificationStringLoader) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // The key is built per id, so id 7 reads "notification_7". An absent key returns null.
      return ((SharedPreferences) this.prefs.preferencesProvider.get()).getString("notification_" + this.id, null);
   }
}
