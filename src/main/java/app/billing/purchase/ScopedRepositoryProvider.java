/*
 * Creates a new SerialTaskQueue on each get() call, bound to the IO dispatcher from
 * scopeProvider's component.
 */
package app.billing.purchase;

import app.loading.ServiceProvider;
import inject.Factory;

public final class ScopedRepositoryProvider implements Factory {
    public final ServiceProvider scopeProvider;

    public ScopedRepositoryProvider(ServiceProvider serviceProvider) {
        this.scopeProvider = serviceProvider;
    }

    @Override
    public Object get() {
        return new SerialTaskQueue(this.scopeProvider.component.ioDispatcher());
    }
}
