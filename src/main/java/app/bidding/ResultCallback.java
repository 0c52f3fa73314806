/*
 * Callback contract that reports errors, cancellations, show, hide and dismiss events, and
 * viewability info. Each call carries the source object that raised it.
 */
package app.bidding;

import functions.ErrorDialogListener;

import viewability.ViewabilityInfo;

public interface ResultCallback {
   void onError(Object source, Throwable error);

   void onCancel(Object source, Throwable error);

   void onShow(Object source, ErrorDialogListener action);

   void onHide(Object source, ErrorDialogListener action);

   void onInfo(Object source, ViewabilityInfo info);

   void onDismiss(Object source, ErrorDialogListener action);
}
