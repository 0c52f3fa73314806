/*
 * Holds one shared EmptyStateProvider, created when the class initializes.
 */
package app.billing.purchase;

public abstract class EmptyStateModule {
    public static final EmptyStateProvider emptyStateProvider = new EmptyStateProvider();
}
