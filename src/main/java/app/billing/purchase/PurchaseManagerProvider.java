/*
 * Builds a new PurchaseVerifier on each get() call from six providers, which supply a Context, an
 * AdConfig, a JsonParser, a PurchaseHistoryRepository, BillingPreferences and a
 * CoroutineDispatcher. All six are resolved at once and cast.
 */
package app.billing.purchase;

import android.content.Context;
import app.config.AdConfig;
import app.loading.ServiceProvider;
import billingdata.PurchaseHistoryRepository;
import kotlinx.coroutines.CoroutineDispatcher;
import inject.DataProvider;
import inject.Factory;
import json.JsonParser;

public final class PurchaseManagerProvider implements Factory {
    public final ServiceProvider contextProvider;
    public final ServiceProvider dispatcherProvider;
    public final DataProvider furException_SubscribeException;
    public final DataProvider prefsProvider;
    public final ServiceProvider repositoryProvider;
    public final ServiceProvider storeProvider;

    /**
     * Parameters map by position: storeProvider holds the AdConfig source and repositoryProvider
     * holds the JsonParser source, so the field names do not describe what they supply.
     */
    public PurchaseManagerProvider(ServiceProvider serviceProvider, ServiceProvider serviceProvider2, ServiceProvider serviceProvider3, DataProvider dataProvider, DataProvider dataProvider2, ServiceProvider serviceProvider4) {
        this.contextProvider = serviceProvider;
        this.storeProvider = serviceProvider2;
        this.repositoryProvider = serviceProvider3;
        this.furException_SubscribeException = dataProvider;
        this.prefsProvider = dataProvider2;
        this.dispatcherProvider = serviceProvider4;
    }

    @Override
    public Object get() {
        // Each cast must match what its provider yields, or get() throws ClassCastException; none
        // of these dependencies is wrapped lazily.
        return new PurchaseVerifier((Context) this.contextProvider.get(), (AdConfig) this.storeProvider.get(), (JsonParser) this.repositoryProvider.get(), (PurchaseHistoryRepository) this.furException_SubscribeException.get(), (BillingPreferences) this.prefsProvider.get(), (CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
