/*
 * Decides from a stored age and a configured age window whether an adapter is caught by the custom
 * age rule. matches reads the age from the legislation service's metadata for the adapter's name
 * and the MIN_AGE and MAX_AGE strings kept under CUSTOM_AGE_FILTER in config. Whenever it matches
 * it records a reason, which getReason returns afterwards.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.adapters.AdapterInfo;

import ads.AppServices;

import app.events.AdMetadata;

import network.retry.ConsentState;

import java.util.Map;
import java.util.Objects;

public final class CustomAgeFilter implements AdapterFilter {
	/**
	 * Written only by matches, so it is null until the first call that sets a reason.
	 */
	public String reason;
	public final Map config;
	public final AppServices storage;

	public CustomAgeFilter(AppServices storage, Map config) {
		this.storage = storage;
		this.config = config;
	}

	@Override
	public final boolean matches(AdapterInfo adapterInfo) {
		AdMetadata metadata = ((ConsentState) this.storage.legislationService).getMetadata(adapterInfo.adapterName);
		Map map = (Map) this.config.get("CUSTOM_AGE_FILTER");
		Integer minAge = Integer.MIN_VALUE;
		Integer maxAge = Integer.MAX_VALUE;
		boolean filtered = false;
		String age = (String) metadata.value;
		// An unknown age counts as a match, before any config is read.
		if (age == null) {
			this.reason = "age-not-known";
			return true;
		}
		// Throws NumberFormatException if the stored age is not an integer string; the configured
		// limits are parsed the same way.
		int parseInt = Integer.parseInt(age);
		if (map != null && !map.isEmpty()) {
			if (map.containsKey("MIN_AGE")) {
				String minAgeValue = (String) map.get("MIN_AGE");
				Objects.requireNonNull(minAgeValue);
				minAge = Integer.valueOf(Integer.parseInt(minAgeValue));
			}
			if (map.containsKey("MAX_AGE")) {
				String maxAgeValue = (String) map.get("MAX_AGE");
				Objects.requireNonNull(maxAgeValue);
				maxAge = Integer.valueOf(Integer.parseInt(maxAgeValue));
			}
			// The window is half-open: with MIN_AGE 13 and MAX_AGE 18, age 13 gives false, 12
			// gives below-min-age-limit and 18 gives over-max-age-limit.
			if (parseInt < minAge.intValue()) {
				this.reason = "below-min-age-limit";
				filtered = true;
			} else if (parseInt >= maxAge.intValue()) {
				this.reason = "over-max-age-limit";
				filtered = true;
			}
			return filtered;
		}
		// A missing or empty CUSTOM_AGE_FILTER map also matches.
		this.reason = "no-age-limit-set";
		return true;
	}

	@Override
	public final AdapterFilters getFilterType() {
		return AdapterFilters.CUSTOM_AGE_FILTER;
	}

	@Override
	public final String getReason() {
		return this.reason;
	}
}
