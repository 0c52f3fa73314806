/*
 * An empty class with no fields or behavior.
 */
package app.billing.purchase;

public final class EmptyState {
}
