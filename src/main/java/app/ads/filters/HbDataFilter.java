/*
 * Filter that never matches any adapter, whatever its data, while still reporting the
 * HB_DATA_FILTER type and a fixed hb-data-not-loaded reason.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.adapters.AdapterInfo;

public final class HbDataFilter implements AdapterFilter {

	@Override
	public final boolean matches(AdapterInfo adapterInfo) {
		return false;
	}

	@Override
	public final AdapterFilters getFilterType() {
		return AdapterFilters.HB_DATA_FILTER;
	}

	@Override
	public final String getReason() {
		return "hb-data-not-loaded";
	}
}
