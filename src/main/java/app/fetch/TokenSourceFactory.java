/*
 * Supplies a PrefsAutoNewsRepository whose dependency is wrapped in DoubleCheck.lazy, so it is
 * resolved on first use and then reused by that repository.
 */
package app.fetch;

import app.auth.ServiceProvider;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import inject.Factory;

import di2.PrefsAutoNewsRepository;

public final class TokenSourceFactory implements Factory {
    public final ServiceProvider dependencyProvider;

    public TokenSourceFactory(ServiceProvider serviceProvider) {
        this.dependencyProvider = serviceProvider;
    }

    @Override
    public Object get() {
        Lazy billingClientProvider = DoubleCheck.lazy(this.dependencyProvider);
        return new PrefsAutoNewsRepository(billingClientProvider);
    }
}
