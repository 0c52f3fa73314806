package ads.provider;

// Maps LoadState ordinals to switch case labels.
public abstract class LoadStateSwitchMapC {
    /**
     * Slots follow LoadState ordinals: loaded 1, failed 2, timeout 3, stopped 4, active 5.
     * Reordering LoadState changes which slot each constant uses.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[LoadState.values().length];
        try {
            is[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[0] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
