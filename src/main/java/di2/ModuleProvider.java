package di2;

import app.auth.ServiceProvider;

import billing.BillingClientProvider;

import inject.DoubleCheck;
import inject.Factory;

public final class ModuleProvider implements Factory {
    public final ServiceProvider dependencyProvider;

    public ModuleProvider(ServiceProvider serviceProvider) {
        this.dependencyProvider = serviceProvider;
    }

    @Override
    public Object get() {
        // Each get() builds a new repository; the dependency is handed over through
        // DoubleCheck.lazy, not fetched here.
        BillingClientProvider billingClientProvider = DoubleCheck.lazy(this.dependencyProvider);
        return new PrefsAutoNewsRepository(billingClientProvider);
    }
}
