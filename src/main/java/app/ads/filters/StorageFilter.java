/*
 * Matches an adapter whose stored count has reached its storage limit; a limit of 0 matches even
 * when the stored count is 0.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.adapters.AdapterInfo;

public final class StorageFilter implements AdapterFilter {
	@Override
	public final boolean matches(AdapterInfo adapterInfo) {
		return adapterInfo.storedCount >= adapterInfo.storageLimit;
	}

	@Override
	public final AdapterFilters getFilterType() {
		return AdapterFilters.STORAGE_FILTER;
	}

	@Override
	public final String getReason() {
		return "already-in-storage";
	}
}
