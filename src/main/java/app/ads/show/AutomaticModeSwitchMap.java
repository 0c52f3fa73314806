/*
 * Fills a table sized to AuthType's values once when the class loads. Slot 2 gets 1, slot 0 gets 2
 * and slot 1 gets 3. Each write has its own NoSuchFieldError catch, and any other slot stays 0.
 */
package app.ads.show;

import auth.AuthType;

// Switch lookup table for AuthType ordinals.
public abstract class AutomaticModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[AuthType.values().length];
        try {
            AuthType type = AuthType.AUTOMATIC;
            mapping[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AuthType type = AuthType.AUTOMATIC;
            mapping[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AuthType type = AuthType.AUTOMATIC;
            mapping[1] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
