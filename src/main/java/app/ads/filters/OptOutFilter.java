/*
 * Checks an adapter against its age status, the global consent status and its IBA exclusion, with
 * a fixed optout-not-enabled reason.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.adapters.AdapterInfo;

import app.consent.ConsentStatus;

import ads.AppServices;

import network.retry.ConsentState;
import ads.consent.ComplianceApi;

public final class OptOutFilter implements AdapterFilter {
	/**
	 * No constructor here sets it, so it has to be assigned before matches runs, or reading
	 * legislationService throws NullPointerException.
	 */
	public AppServices repository;

	@Override
	public final boolean matches(AdapterInfo adapterInfo) {
		ComplianceApi legislationService = this.repository.legislationService;
		ConsentStatus consentStatus = ConsentStatus.PASSED;
		// Gives false only when the age status is not PASSED and global consent is PASSED; in
		// every other case the adapter's IBA exclusion flag decides.
		if (!consentStatus.equals(adapterInfo.ageStatus) && ((ConsentState) legislationService).getConsentStatus().equals(consentStatus)) {
			return false;
		}
		return ((ConsentState) legislationService).getIbaStatus(adapterInfo.adapterName).excluded;
	}

	@Override
	public final AdapterFilters getFilterType() {
		return AdapterFilters.OPTOUT_FILTER;
	}

	@Override
	public final String getReason() {
		return "optout-not-enabled";
	}
}
