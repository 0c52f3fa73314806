package app.preload;

public abstract class PreloadDefaults {
    /**
     * A single shared instance built with a null argument.
     */
    public static final PelneFenCheck defaultHolder = new PelneFenCheck(null);
}
