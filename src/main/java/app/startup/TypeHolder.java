/*
 * Exposes one TypeHolderCompanion, created when this class is first initialized.
 */
package app.startup;

public abstract class TypeHolder {
    public static final TypeHolderCompanion companion = new TypeHolderCompanion(null);
}
