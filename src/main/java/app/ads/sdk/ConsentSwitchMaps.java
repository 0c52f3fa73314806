/*
 * Builds two int tables once, when the class loads, each sized to its enum's value count and
 * indexed by slot. Slots not listed stay 0. Each write has its own NoSuchFieldError catch, so one
 * failed entry leaves the others in place. These catches do not cover
 * ArrayIndexOutOfBoundsException, so each table's highest written slot sets a minimum size for its
 * enum. If an enum is smaller, class loading fails.
 */
package app.ads.sdk;

import ads.model.SdkCode;

import ads.model.SdkCodeCompanion;

import privacy.PrivacyRegulation;

// Switch lookup tables for PrivacyRegulation and SdkCode ordinals.
public abstract class ConsentSwitchMaps {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Regulation table: slot 3 gets 1, slot 4 gets 2, slot 1 gets 3. Writing slot 4 needs at
        // least five PrivacyRegulation values.
        int[] mapping = new int[PrivacyRegulation.values().length];
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PrivacyRegulation regulation = PrivacyRegulation.CCPA;
            mapping[1] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
        // Code table: nineteen slots get the numbers 1 to 19 in the order written. For example,
        // slot 9 holds 1, slot 1 holds 3 and slot 26 holds 19. Slot 27 is the highest written, so
        // SdkCode needs at least 28 values. Slots 0, 3, 12, 14, 17, 18, 21, 22 and 24 are left at
        // 0.
        int[] codeMapping = new int[SdkCode.values().length];
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[9] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[10] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[15] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[7] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[11] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[16] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[23] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[13] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[27] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[19] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[25] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[8] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[20] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            SdkCodeCompanion companion = SdkCode.Companion;
            codeMapping[26] = 19;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = codeMapping;
    }
}
