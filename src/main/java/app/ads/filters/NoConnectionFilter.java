/*
 * Matches every adapter while the connectivity monitor reports no network, so the result depends
 * only on the current connection and not on the adapter.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.adapters.AdapterInfo;

import app.network2.ConnectivityMonitor;
import app.network2.ConnectivityObserver;

public final class NoConnectionFilter implements AdapterFilter {
	public final ConnectivityObserver provider;

	public NoConnectionFilter(ConnectivityObserver provider) {
		this.provider = provider;
	}

	@Override
	public final boolean matches(AdapterInfo adapterInfo) {
		// provider must be a ConnectivityMonitor or the cast throws ClassCastException; the state
		// is read fresh on each call.
		return !((ConnectivityMonitor) this.provider).currentNetworkState().connected;
	}

	@Override
	public final AdapterFilters getFilterType() {
		return AdapterFilters.CONNECTION_FILTER;
	}

	@Override
	public final String getReason() {
		return "no-connection";
	}
}
