/*
 * Holds one shared PreloadStateHolder, created with a null argument when the class loads.
 */
package app.preload;

public abstract class PreloadStateDefaults {
    public static final PreloadStateHolder defaultHolder = new PreloadStateHolder(null);
}
