/*
 * Maps Initialization ordinals to switch cases, SUCCESS to 1 and FAILURE to 2. Constants absent at
 * runtime are skipped, and every other slot stays 0.
 */
package app.moloco;

import com.moloco.sdk.publisher.Initialization;

public abstract class InitializationOrdinals {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[Initialization.values().length];
        try {
            mapping[Initialization.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Initialization.FAILURE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
