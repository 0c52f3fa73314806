/*
 * Fills a static int array once when the class loads, sized to the number of ErrorCode constants.
 * A switch reads mapping[ordinal] and jumps to that branch number, with 0 meaning no listed
 * branch.
 */
package admob;

import codes.ErrorCode;

// Ordinal-to-branch table used by when-expressions over ErrorCode.
public abstract class StatusMapping {
    /**
     * Values 1 to 11 fill slots 0 to 10; any slot past 10 stays 0.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ErrorCode.values().length];
        // Each entry sits in its own try, so a NoSuchFieldError from a constant missing at run
        // time skips only that entry and leaves it 0.
        try {
            ErrorCode code = ErrorCode.INTERNAL_ERROR;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ErrorCode code = ErrorCode.INTERNAL_ERROR;
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ErrorCode code = ErrorCode.INTERNAL_ERROR;
            mapping[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ErrorCode code = ErrorCode.INTERNAL_ERROR;
            mapping[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ErrorCode code = ErrorCode.INTERNAL_ERROR;
            // Example: a code with ordinal 1 maps to branch 5, and one with ordinal 5 maps to
            // branch 11.
            mapping[1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ErrorCode code = ErrorCode.INTERNAL_ERROR;
            mapping[7] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ErrorCode code = ErrorCode.INTERNAL_ERROR;
            mapping[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ErrorCode code = ErrorCode.INTERNAL_ERROR;
            mapping[9] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ErrorCode code = ErrorCode.INTERNAL_ERROR;
            mapping[10] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ErrorCode code = ErrorCode.INTERNAL_ERROR;
            mapping[8] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ErrorCode code = ErrorCode.INTERNAL_ERROR;
            mapping[5] = 11;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
