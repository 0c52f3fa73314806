package app.provider3;

import bs.D_2;

public final class ConfigProvider implements Bn.c_2 {
	public final Bn.a_2 module;
	public final ur.a_2 consentProvider;

	public ConfigProvider(Bn.a_2 module, ur.a_2 consentProvider) {
		this.module = module;
		this.consentProvider = consentProvider;
	}

	/**
	 * Every call builds a new PreferencesStorage. consentProvider must supply a D_2, which is
	 * passed as ioDispatcher.
	 */
	@Override
	public Object get() {
		An.a_2 provideContextProvider = Bn.b_2.b(this.module);
		D_2 ioDispatcher = (D_2) this.consentProvider.get();
		return new PreferencesStorage(provideContextProvider, ioDispatcher);
	}
}
