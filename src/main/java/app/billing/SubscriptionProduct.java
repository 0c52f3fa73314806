package app.billing;

public final class SubscriptionProduct extends PurchaseResult {
    public final StoreInAppProductImpl productInfo;
    public final PurchaseImpl subscriptionInfo;

    public SubscriptionProduct(StoreInAppProductImpl storeInAppProductImpl, PurchaseImpl purchaseImpl) {
        // The store product is both the base product and productInfo.
        super(storeInAppProductImpl);
        this.productInfo = storeInAppProductImpl;
        this.subscriptionInfo = purchaseImpl;
    }
}
