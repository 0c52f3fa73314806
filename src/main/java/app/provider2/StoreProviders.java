/*
 * Holds one static StoreFactory, created with a null argument when the class initializes.
 */
package app.provider2;

public abstract class StoreProviders {
    public static final StoreFactory storeFactory = new StoreFactory(null);
}
