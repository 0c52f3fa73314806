/*
 * Builds a new PurchasePayloadStore on each get() call from a CoroutineDispatcher and the
 * preferences provider wrapped in DoubleCheck.lazy.
 */
package app.billing.purchase;

import app.loading.ServiceProvider;
import kotlinx.coroutines.CoroutineDispatcher;
import inject.DataProvider;
import dagger.internal.DoubleCheck;
import inject.Factory;

public final class RestoreCheckerProvider implements Factory {
    public final ServiceProvider dispatcherProvider;
    public final DataProvider prefsProvider;

    public RestoreCheckerProvider(DataProvider dataProvider, ServiceProvider serviceProvider) {
        this.prefsProvider = dataProvider;
        this.dispatcherProvider = serviceProvider;
    }

    @Override
    public Object get() {
        // DoubleCheck.lazy returns a dagger.Lazy, so the preferences provider is not resolved
        // here; it is resolved once, on the first get.
        return new PurchasePayloadStore((CoroutineDispatcher) this.dispatcherProvider.get(), (dagger.Lazy) DoubleCheck.lazy(this.prefsProvider));
    }
}
