/*
 * Matches any adapter whose age status is anything but FAILED, so PASSED, other values and null
 * all match, always with the reason under-age-failed.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.adapters.AdapterInfo;

import app.consent.ConsentStatus;

public final class UnderAgeFilter implements AdapterFilter {
	@Override
	public final boolean matches(AdapterInfo adapterInfo) {
		return !ConsentStatus.FAILED.equals(adapterInfo.ageStatus);
	}

	@Override
	public final AdapterFilters getFilterType() {
		return AdapterFilters.UNDER_AGE_FILTER;
	}

	@Override
	public final String getReason() {
		return "under-age-failed";
	}
}
