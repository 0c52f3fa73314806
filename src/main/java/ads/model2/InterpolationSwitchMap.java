/*
 * Gives each InterpolationType a branch number from 1 to 3, indexed by ordinal, so a switch on
 * these numbers still picks the right branch if the constants are reordered.
 */
package ads.model2;

/* Maps InterpolationType ordinals to switch branch numbers. */
public abstract class InterpolationSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[InterpolationType.values().length];
        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0.
        try {
            mapping[InterpolationType.Linear.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[InterpolationType.Radial.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[InterpolationType.Bilinear.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
