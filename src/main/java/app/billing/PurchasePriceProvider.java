package app.billing;

/**
 * Implemented by types that can report a PurchasePrice.
 */
public interface PurchasePriceProvider {
    PurchasePrice getPurchasePrice();
}
