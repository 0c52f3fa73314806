/*
 * Returns a new EmptyState instance on each get() call.
 */
package app.billing.purchase;

import inject.Factory;

public final class EmptyStateProvider implements Factory {
    @Override
    public Object get() {
        return new EmptyState();
    }
}
