/*
 * Holds one static JsonFactory, created with a null argument when the class initializes.
 */
package app.provider2;

public abstract class JsonProviders {
    public static final JsonFactory jsonFactory = new JsonFactory(null);
}
