/*
 * Supplies a SharedPreferencesHolder that wraps the SharedPreferencesDataProvider obtained from
 * the delegate, creating a new holder on every get call.
 */
package app.storage.prefs;

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import inject.ConfigProvider;
import inject.Provider2;

public final class SharedPreferencesHolderProvider implements ConfigProvider {

    public final Provider2 delegate;

    public SharedPreferencesHolderProvider(Provider2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        // Throws ClassCastException if the delegate yields any other type.
        SharedPreferencesDataProvider dataProvider = (SharedPreferencesDataProvider) delegate.get();
        return new SharedPreferencesHolder(dataProvider);
    }
}
