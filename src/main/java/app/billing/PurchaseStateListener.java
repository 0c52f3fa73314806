/*
 * Both methods default to empty bodies, so implementers override either alone.
 */
package app.billing;

public interface PurchaseStateListener {
    default void onAdsFreeUserChanged(boolean z) {
    }

    default void onPaidUserChanged(boolean z) {
    }
}
