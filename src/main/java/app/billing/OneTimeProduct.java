package app.billing;

public final class OneTimeProduct extends PurchaseResult {
    public final PurchaseImpl productInfo;

    public OneTimeProduct(InAppProduct inAppProduct, PurchaseImpl purchaseImpl) {
        // The second base argument is always null. The purchase details live only in productInfo.
        super(inAppProduct, null);
        this.productInfo = purchaseImpl;
    }
}
