/*
 * Holds one static HandlerFactory, created with a null argument when the class initializes.
 */
package app.provider2;

public abstract class HandlerProviders {
    public static final HandlerFactory handlerFactory = new HandlerFactory(null);
}
