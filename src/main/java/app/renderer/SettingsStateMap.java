/*
 * Builds, once when the class loads, a table indexed by SettingsState ordinal that gives the
 * branch number used when code switches over SettingsState. Ordinals that are given no entry keep
 * the value 0.
 */
package app.renderer;

import settings.SettingsState;
import settings.SettingsStateCompanion;

public abstract class SettingsStateMap {
    public static final int[] $EnumSwitchMapping$0;

    // Maps enum ordinals to the branch indices of a when statement.
    static {
        // The table is sized to the enum's value count, so it has one slot per ordinal.
        int[] mapping = new int[SettingsState.values().length];
        try {
            SettingsStateCompanion companion = SettingsState.Companion;
            // Each entry sits in its own try block, so a NoSuchFieldError skips only that entry
            // and the rest still get filled. The entries run 0→1, 2→2, 4→3, 5→4, 6→5, 3→6 and 1→7,
            // so for example ordinal 3 looks up branch 6.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SettingsStateCompanion companion = SettingsState.Companion;
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SettingsStateCompanion companion = SettingsState.Companion;
            mapping[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SettingsStateCompanion companion = SettingsState.Companion;
            mapping[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SettingsStateCompanion companion = SettingsState.Companion;
            mapping[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SettingsStateCompanion companion = SettingsState.Companion;
            mapping[3] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            SettingsStateCompanion companion = SettingsState.Companion;
            mapping[1] = 7;
        } catch (NoSuchFieldError e) {}
        // The table is published only after every entry has been tried.
        $EnumSwitchMapping$0 = mapping;
    }
}
