/*
 * Four sides keyed by lower-case strings, with opposite() returning the facing side; Companion
 * holds a SideCompanion.
 */
package ads.model2;

import common.KeyedValue;

public enum Side implements KeyedValue {
    Left("left"),
    Top("top"),
    Right("right"),
    Bottom("bottom");

    public static final SideCompanion Companion = new SideCompanion(null);
    public final String key;

    Side(String key) {
        this.key = key;
    }

    public final Side opposite() {
        // Branches on ordinal, so reordering the constants changes results; Top has ordinal 1 and
        // returns Bottom. The final throw is unreachable while exactly four constants exist.
        int ordinal = ordinal();
        if (ordinal == 0) {
            return Right;
        }
        if (ordinal == 1) {
            return Bottom;
        }
        if (ordinal == 2) {
            return Left;
        }
        if (ordinal == 3) {
            return Top;
        }
        throw new kotlin.NoWhenBranchMatchedException();
    }

    @Override // common.KeyedValue
    public String getKey() {
        return this.key;
    }
}
