/*
 * Passes one AdConfig2 request to each AdProvider in a list, in list order, through onAdEvent
 * along with the provider's zero-based index. invoke makes a fresh copy bound to the new
 * completion through create and runs it at once. A failed outcome is rethrown before any provider
 * is called.
 */
package garderex;

import android.app.Activity;

import ads.config.AdConfig2;
import ads.provider.AdProvider;

import java.util.List;

import kotlin.ResultKt;

public final class NotifyProcessorsContinuation extends Dr.i_2 implements Nr.g_2 {
   public final Activity activity;
   public final AdConfig2 request;
   public final List processors;

   public NotifyProcessorsContinuation(final List processors, final AdConfig2 request, final Activity activity,
                                       final Br.e_2 completion) {
      super(2, completion);
      this.processors = processors;
      this.request = request;
      this.activity = activity;
   }

   @Override
   public final Br.e_2 create(final Object value, final Br.e_2 completion) {
      // The value argument is ignored; the copy reuses this instance's list, request and activity.
      AdConfig2 request = this.request;
      return new NotifyProcessorsContinuation(this.processors, request, this.activity, completion);
   }

   @Override
   public final Object invoke(final Object scope,
                              final Object completion) {
      NotifyProcessorsContinuation continuation =
              (NotifyProcessorsContinuation)this.create((bs.I_2)scope, (Br.e_2)completion);
      vr.J_2 unit = vr.J_2.a;
      continuation.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      Cr.a_2 suspended = Cr.a_2.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(outcome);
      // With providers p0, p1 and p2, p0 gets index 0, p1 gets 1 and p2 gets 2; an empty list
      // makes no calls.
      int count = 0;

      // Hands the request to every processor together with its position
      for(Object next : this.processors) {
         int nextCount = count + 1;
         // count turns negative only after the index wraps past Integer.MAX_VALUE, and this branch
         // then leaves by throwing.
         if (count < 0) {
            app.graphics.E_2.x();
            throw null;
         }

         AdProvider processor = (AdProvider) next;
         AdConfig2 request = this.request;
         // A null request throws on adUnitId at the first element.
         processor.onAdEvent(request, request.adUnitId, count);
         count = nextCount;
      }

      return vr.J_2.a;
   }
}
