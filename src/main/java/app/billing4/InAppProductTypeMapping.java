package app.billing4;

import com.ixtenix.felis.billing.api.InAppProduct;

public abstract class InAppProductTypeMapping {

    /**
     * Indexed by enum ordinal: Subscription maps to 1 and every other type stays 0.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[InAppProduct.InAppProductType.values().length];
        try {
            mapping[InAppProduct.InAppProductType.Subscription.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
            // The constant may be missing at runtime; the mapping then stays empty for it.
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
