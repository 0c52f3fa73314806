/*
 * Matches an adapter once its load count has reached a positive load cap.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.adapters.AdapterInfo;

public final class LoadCapFilter implements AdapterFilter {
	@Override
	public final boolean matches(AdapterInfo adapterInfo) {
		int loadCount = adapterInfo.loadCount;
		// A zero or negative count or cap turns the check off; with cap 3, count 2 gives false and
		// count 3 gives true.
		if (loadCount <= 0 || adapterInfo.loadCap <= 0 || loadCount < adapterInfo.loadCap) {
			return false;
		}
		return true;
	}

	@Override
	public final AdapterFilters getFilterType() {
		return AdapterFilters.HAS_CAP;
	}

	@Override
	public final String getReason() {
		return "load-cap-reached";
	}
}
