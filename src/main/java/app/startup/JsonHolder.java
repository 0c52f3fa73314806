/*
 * Exposes one JsonHolderCompanion, created when this class is first initialized.
 */
package app.startup;

public abstract class JsonHolder {
    public static final JsonHolderCompanion companion = new JsonHolderCompanion(null);
}
