package app.billing;

public final class OneTimeProduct extends PurchaseResult {
    public final PurchaseImpl productInfo;

    public OneTimeProduct(InAppProduct inAppProduct, PurchaseImpl purchaseImpl) {
        // The purchase details live only in productInfo.
        super(inAppProduct);
        this.productInfo = purchaseImpl;
    }
}
