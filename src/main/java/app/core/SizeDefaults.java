/*
 * Holds two size constants built by f1.G_2.d from 12 and 112.
 */
package app.core;

public abstract class SizeDefaults {
    public static final long defaultPadding = f1.G_2.d(12);
    public static final long defaultWidth = f1.G_2.d(112);
}
