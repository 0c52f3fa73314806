/*
 * Builds a switch lookup table sized to the number of AdStatus constants, with fixed slots 3, 2
 * and 1 set to 1, 2 and 3 and every other slot left 0.
 */
package admob.adapter;

import app.ads.suspend.AdStatus;

public abstract class StatusOrdinalMapping {
    public static final int[] $EnumSwitchMapping$0;

    // Indices are the constants' ordinals as fixed at compile time.
    static {
        int[] mapping = new int[AdStatus.values().length];
        // A NoSuchFieldError from the field read skips only this slot's write; writing slot 3
        // needs at least four constants, or ArrayIndexOutOfBoundsException escapes the catch.
        try {
            AdStatus status = AdStatus.UNKNOWN;
            mapping[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AdStatus status = AdStatus.UNKNOWN;
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AdStatus status = AdStatus.UNKNOWN;
            mapping[1] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
