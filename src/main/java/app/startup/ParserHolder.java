/*
 * Exposes one ParserHolderCompanion, created when this class is first initialized.
 */
package app.startup;

public abstract class ParserHolder {
    public static final ParserHolderCompanion companion = new ParserHolderCompanion(null);
}
