/*
 * Builds a new RtbRequestBuilder on each get() call from five injected dependencies.
 */
package app.rtb;

import app.provider2.EnvironmentInfoProvider;

import environment.EnvironmentInfo;
import app.buildinfo.InstalledAppsSource;
import app.remoteconfig.AnalyticsHolder;
import app.ads.callback.ConsentManager;

public final class RtbFactory implements Bn.c_2 {
	public final EnvironmentInfoProvider config;
	public final Bn.a_2 clock;
	public final Bn.e_2 store;
	public final Bn.e_2 logger;
	public final Bn.a_2 sessionFactory;

	public RtbFactory(EnvironmentInfoProvider config, Bn.a_2 clock, Bn.e_2 store, Bn.e_2 logger, Bn.a_2 sessionFactory) {
		this.config = config;
		this.clock = clock;
		this.store = store;
		this.logger = logger;
		this.sessionFactory = sessionFactory;
	}

	@Override
	public Object get() {
		// The values from config, clock, store and logger are cast to the builder's parameter
		// types, so a dependency that yields another type fails here with a ClassCastException.
		var environmentInfo = (EnvironmentInfo) config.get();
		var analyticsHolder = (AnalyticsHolder) clock.get();
		var installedAppsSource = (InstalledAppsSource) store.get();
		var consentManager = (ConsentManager) logger.get();
		// sessionFactory is not read at this point; it is passed through Bn.b_2.a, and that result
		// goes to the builder.
		var lazySessionFactory = Bn.b_2.a(sessionFactory);
		return new RtbRequestBuilder(environmentInfo, analyticsHolder, installedAppsSource, consentManager, lazySessionFactory);
	}
}
