/*
 * Exposes one ConfigHolderCompanion, created when this class is first initialized.
 */
package app.startup;

public abstract class ConfigHolder {
    public static final ConfigHolderCompanion companion = new ConfigHolderCompanion(null);
}
