/*
 * Lookup table sized by dramerex.v_2.E(5): slot 2 maps to case 1, slot 0 to case 2, and every
 * other slot stays 0.
 */
package garderex;

public abstract class SelectorSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[dramerex.v_2.E(5).length];
        try {
            mapping[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
