/*
 * Same table as LoadStateSwitchMap, filled once when the class loads: loaded 1, failed 2, timeout
 * 3, stopped 4.
 */
package ads.provider;

// Maps LoadState ordinals to switch case labels.
public abstract class LoadStateSwitchMapB {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[LoadState.values().length];
        try {
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // Active, ordinal 0, gets case 5, so every entry is nonzero.
            mapping[0] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
