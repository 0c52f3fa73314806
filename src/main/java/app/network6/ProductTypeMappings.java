package app.network6;

import product.ProductType;

public abstract class ProductTypeMappings {
    // Maps enum ordinals to the branch indices of a switch over ProductType
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ProductType.values().length];
        try {
            // Ordinal 7 maps to switch branch 1 and ordinal 5 maps to branch 2. Every other
            // ordinal stays 0.
            mapping[7] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[5] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
