/*
 * Builds a table that turns an AdError constant's ordinal into a case label from 1 to 6 for switch
 * lookups. The static initializer fills it once and publishes it through the public field.
 */
package app.renlarix;

import com.renlarix.sdk.AdError;

public abstract class AdErrorMapping {
    public static final int[] $EnumSwitchMapping$0;

    // Maps AdError ordinals to switch case labels.
    static {
        // The array is sized to the constant count, so any AdError not listed below keeps 0 and
        // gets no label from 1 to 6.
        int[] mapping = new int[AdError.values().length];
        try {
            // If a constant is missing from AdError at run time, NoSuchFieldError is raised;
            // catching it skips only that entry and lets class initialization finish.
            mapping[AdError.NO_FILL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AdError.AD_LOAD_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AdError.AD_ALREADY_LOADED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AdError.INCORRECT_ADM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AdError.AD_RUNTIME_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AdError.AD_ALREADY_RENDERED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
