/*
 * One check on an AdapterInfo, with an enum type and a reason string.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.adapters.AdapterInfo;

public interface AdapterFilter {
	boolean matches(AdapterInfo adapterInfo);

	AdapterFilters getFilterType();

	String getReason();
}
