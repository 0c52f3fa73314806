package app.core;

import S0.f0_2;

public abstract class StyleUtils {
    // True when there is no value or none of its four parts is set.
    public static final boolean _access$isNullOrEmpty(f0_2 styles) {
        // The null check comes first, so a null value never reaches the field reads.
        return styles == null || styles.a == null && styles.b == null && styles.c == null && styles.d == null;
    }
}
