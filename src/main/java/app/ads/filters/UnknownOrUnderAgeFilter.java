/*
 * Matches only adapters whose age status is exactly PASSED; a null or any other status gives
 * false, while getReason always returns unknown-or-under-age-failed.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.adapters.AdapterInfo;

import app.consent.ConsentStatus;

public final class UnknownOrUnderAgeFilter implements AdapterFilter {
	@Override
	public final boolean matches(AdapterInfo adapterInfo) {
		return ConsentStatus.PASSED.equals(adapterInfo.ageStatus);
	}

	@Override
	public final AdapterFilters getFilterType() {
		return AdapterFilters.UNKNOWN_OR_UNDER_AGE_FILTER;
	}

	@Override
	public final String getReason() {
		return "unknown-or-under-age-failed";
	}
}
