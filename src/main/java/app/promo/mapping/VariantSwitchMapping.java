/*
 * Lookup table for switch statements over Variant, sized to its constant count, with slots 5 and 6
 * mapped to cases 1 and 2.
 */
package app.promo.mapping;

import variant.Variant;

public abstract class VariantSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[Variant.values().length];
        try {
            iArr[5] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[6] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
