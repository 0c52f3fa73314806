/*
 * Builds a lookup table indexed by AdUnitType ordinal that maps ordinal 5 to 1 and ordinal 6 to 2,
 * leaving every other slot 0.
 */
package adunit;


public abstract class AdTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[AdUnitType.values().length];
        try {
            mapping[5] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[6] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
