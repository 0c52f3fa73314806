/*
 * Builds the same kind of ordinal table for ResultType, filled once when the class loads.
 */
package admob;

import codes.ResultType;

// Ordinal-to-branch table used by when-expressions over ResultType.
public abstract class TypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Slots 3, 2 and 1 get branches 1, 2 and 3; slot 0 and any slot past 3 stay 0, the
        // no-match value.
        int[] mapping = new int[ResultType.values().length];
        try {
            ResultType type = ResultType.UNKNOWN;
            mapping[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ResultType type = ResultType.UNKNOWN;
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ResultType type = ResultType.UNKNOWN;
            mapping[1] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
