/*
 * Table used by switches on ConnectionType2: ordinal 1 maps to branch 1, ordinal 0 to branch 2,
 * and every other ordinal stays 0, the default branch.
 */
package analytics;

import app.network2.ConnectionType2;

// Maps enum ordinals to switch branch indices.
public abstract class ConnectionTypeMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ConnectionType2.values().length];
        try {
            ConnectionType2 type = ConnectionType2.Wifi;
            // Each entry has its own try, so a NoSuchFieldError from the constant reference leaves
            // only that slot at 0.
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionType2 type = ConnectionType2.Wifi;
            mapping[0] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
