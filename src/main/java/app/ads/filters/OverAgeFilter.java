/*
 * Matches any adapter whose age status is not PASSED, including a null status.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.adapters.AdapterInfo;

import app.consent.ConsentStatus;

public final class OverAgeFilter implements AdapterFilter {
	@Override
	public final boolean matches(AdapterInfo adapterInfo) {
		// Calling equals on the constant keeps a null ageStatus from throwing.
		return !ConsentStatus.PASSED.equals(adapterInfo.ageStatus);
	}

	@Override
	public final AdapterFilters getFilterType() {
		return AdapterFilters.OVER_AGE_FILTER;
	}

	@Override
	public final String getReason() {
		return "over-age-failed";
	}
}
