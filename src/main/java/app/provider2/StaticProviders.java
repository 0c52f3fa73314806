/*
 * Holds one static AppMetadata, created with a null argument when the class initializes.
 */
package app.provider2;

public abstract class StaticProviders {
    public static final AppMetadata appMetadata = new AppMetadata(null);
}
