/*
 * Exposes one ModelHolderCompanion, created when this class is first initialized.
 */
package app.startup;

public abstract class ModelHolder {
    public static final ModelHolderCompanion companion = new ModelHolderCompanion(null);
}
