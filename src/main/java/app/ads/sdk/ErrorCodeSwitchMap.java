/*
 * Builds two int tables once, when the class loads, each sized to its enum's value count and
 * indexed by slot. Each write has its own NoSuchFieldError catch, and a slot left unwritten holds
 * 0.
 */
package app.ads.sdk;

import ads.model.AdShowError;

import ads.model.InitializationError;

// Switch lookup tables for InitializationError and AdShowError ordinals.
public abstract class ErrorCodeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Initialization table: all thirteen slots from 0 to 12 get a number, not in order. For
        // example, 0, 1 and 2 give 1, 2 and 3, while slot 9 gives 4, slot 12 gives 6 and slot 11
        // gives 13. Writing slot 12 needs at least thirteen InitializationError values.
        int[] mapping = new int[InitializationError.values().length];
        try {
            InitializationError error = InitializationError.WRONG_APP_KEY;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            InitializationError error = InitializationError.WRONG_APP_KEY;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            InitializationError error = InitializationError.WRONG_APP_KEY;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            InitializationError error = InitializationError.WRONG_APP_KEY;
            mapping[9] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            InitializationError error = InitializationError.WRONG_APP_KEY;
            mapping[10] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            InitializationError error = InitializationError.WRONG_APP_KEY;
            mapping[12] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            InitializationError error = InitializationError.WRONG_APP_KEY;
            mapping[3] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            InitializationError error = InitializationError.WRONG_APP_KEY;
            mapping[4] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            InitializationError error = InitializationError.WRONG_APP_KEY;
            mapping[5] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            InitializationError error = InitializationError.WRONG_APP_KEY;
            mapping[6] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            InitializationError error = InitializationError.WRONG_APP_KEY;
            mapping[8] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            InitializationError error = InitializationError.WRONG_APP_KEY;
            mapping[7] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            InitializationError error = InitializationError.WRONG_APP_KEY;
            mapping[11] = 13;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
        // Show table: slots 0 to 3 hold their slot number plus one, so slot 2 holds 3. It needs at
        // least four AdShowError values.
        int[] showMapping = new int[AdShowError.values().length];
        try {
            AdShowError error = AdShowError.AD_NOT_READY;
            showMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AdShowError error = AdShowError.AD_NOT_READY;
            showMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AdShowError error = AdShowError.AD_NOT_READY;
            showMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            AdShowError error = AdShowError.AD_NOT_READY;
            showMapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = showMapping;
    }
}
