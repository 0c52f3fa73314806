/*
 * Numbers the ResizeMode constants 1 to 4 in declaration order, None through AspectFit, indexed by
 * ordinal, so code switching on these numbers keeps working if the constants are reordered.
 */
package ads.model2;

/* Maps ResizeMode ordinals to switch branch numbers. */
public abstract class ResizeModeMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ResizeMode.values().length];
        // Separate try blocks mean a NoSuchFieldError for one constant leaves only that slot at 0.
        try {
            mapping[ResizeMode.None.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ResizeMode.ToFill.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ResizeMode.AspectFill.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ResizeMode.AspectFit.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
