/*
 * Matches an adapter unless the legislation service's IBA status for its name is marked excluded,
 * and keeps that status's value as the reason.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.adapters.AdapterInfo;

import app.ibastatus.IbaStatus;

import ads.AppServices;

import network.retry.ConsentState;

public final class IbaFilter implements AdapterFilter {
	public String reason;
	public final AppServices repository;

	public IbaFilter(AppServices repository) {
		this.repository = repository;
	}

	@Override
	public final boolean matches(AdapterInfo adapterInfo) {
		IbaStatus ibaStatus = ((ConsentState) this.repository.legislationService).getIbaStatus(adapterInfo.adapterName);
		// The reason is replaced on every call, so getReason describes the adapter checked last.
		this.reason = (String) ibaStatus.value;
		// Inverted: an excluded status yields false.
		return !ibaStatus.excluded;
	}

	@Override
	public final AdapterFilters getFilterType() {
		return AdapterFilters.IBA_FILTER;
	}

	@Override
	public final String getReason() {
		return this.reason;
	}
}
