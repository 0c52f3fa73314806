/*
 * Exposes one ClientHolderCompanion, created when this class is first initialized.
 */
package app.startup;

public abstract class ClientHolder {
    public static final ClientHolderCompanion companion = new ClientHolderCompanion(null);
}
