/*
 * Builds a new WastedTracker on each get() call from a SerialTaskQueue and a lazily wrapped
 * contextProvider.
 */
package app.billing.purchase;

import inject.DataProvider;
import inject.DoubleCheck;
import inject.Factory;

public final class PurchaseFlowProvider implements Factory {
    public final DataProvider contextProvider;
    public final DataProvider repositoryProvider;

    public PurchaseFlowProvider(DataProvider dataProvider, DataProvider dataProvider2) {
        // The first argument becomes repositoryProvider, which must yield a SerialTaskQueue.
        this.repositoryProvider = dataProvider;
        this.contextProvider = dataProvider2;
    }

    @Override
    public Object get() {
        return new WastedTracker((SerialTaskQueue) this.repositoryProvider.get(), DoubleCheck.lazy(this.contextProvider));
    }
}
