/*
 * Holds one static ServiceFactory, created with a null argument when the class initializes.
 */
package app.provider2;

public abstract class ServiceProviders {
    public static final ServiceFactory serviceFactory = new ServiceFactory(null);
}
