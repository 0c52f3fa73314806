/*
 * Dagger factory that assembles a PreferencesStorage from a SharedPreferences provider and a
 * dispatcher provider.
 */
package app.provider3;

import android.content.SharedPreferences;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ConfigProvider implements Factory<PreferencesStorage> {
	public final Provider<SharedPreferences> module;
	public final Provider<CoroutineDispatcher> consentProvider;

	public ConfigProvider(Provider<SharedPreferences> module, Provider<CoroutineDispatcher> consentProvider) {
		this.module = module;
		this.consentProvider = consentProvider;
	}

	/**
	 * Every call builds a new PreferencesStorage. consentProvider must supply a CoroutineDispatcher, which is
	 * passed as ioDispatcher.
	 */
	@Override
	public PreferencesStorage get() {
		// DoubleCheck.lazy defers the SharedPreferences lookup until first use and caches it
		// within that Lazy. A new Lazy is made on each call, so separate storages do not share it.
		Lazy<SharedPreferences> provideContextProvider = DoubleCheck.lazy(this.module);
		CoroutineDispatcher ioDispatcher = this.consentProvider.get();
		return new PreferencesStorage(provideContextProvider, ioDispatcher);
	}
}
