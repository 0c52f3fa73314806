/*
 * No-argument callback whose index picks one action on a FullscreenAdPresenter: 0 finishes it; 1
 * allows closing, calls its listener with null and sends event 5 through the event sender; any
 * other index returns the presenter's receiver. Cases 0 and 1 return Unit.
 */
package app.mraid;

import ads.fullscreen2.CallbackSender;

import connection.IllegalBranchException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {
   public final int index;
   public final FullscreenAdPresenter owner;

   public ActionInvoker(FullscreenAdPresenter owner, int index) {
      this.index = index;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      FullscreenAdPresenter presenter = this.owner;
      switch (this.index) {
         case 0:
            presenter.finish();
            return unit;
         case 1: {
            presenter.closeAllowed = true;
            presenter.listener.invoke(null);
            CallbackSender eventBus = (CallbackSender) presenter.getEventSender().getValue();
            eventBus.send(5, null);
            return unit;
         }
         default: {
            CallbackSender receiver = presenter.getReceiver();
            // A missing receiver throws instead of returning null.
            if (receiver == null) {
               throw new IllegalBranchException("Receiver is mandatory.");
            }
            return receiver;
         }
      }
   }
}
