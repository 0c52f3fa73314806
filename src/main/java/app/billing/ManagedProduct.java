/*
 * Marker subtype of InAppProduct that adds no members of its own.
 */
package app.billing;

public interface ManagedProduct extends InAppProduct {
}
