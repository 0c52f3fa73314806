/*
 * Two lookup tables from ordinal to case number, filled once when the class initializes.
 */
package garderex;

import ads.provider.ProviderStatus;

public abstract class ProcessorSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // The table is sized by ProviderStatus. Ordinals 1, 4, 2, 3 and 0 map to cases 1 to 5, so
        // ordinal 4 selects case 2.
        int[] statusMapping = new int[ProviderStatus.values().length];
        try {
            statusMapping[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMapping[0] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = statusMapping;
        // The table is sized by the array that dramerex.v_2.E(5) returns. Slots 3, 0, 2 and 1 map
        // to cases 1 to 4, and any further slot stays 0.
        int[] typeMapping = new int[dramerex.v_2.E(5).length];
        try {
            typeMapping[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            typeMapping[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            typeMapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            typeMapping[1] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$1 = typeMapping;
    }
}
