/*
 * Matches an IBA adapter whose initialized state disagrees with its IBA setting, giving the reason
 * iba-adapter-init-mismatch.
 */
package app.ads.filters;

import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

import app.adapters.AdapterInfo;

import app.ibasettings.IbaSetting;

public final class SdkStateFilter implements AdapterFilter {
	/**
	 * Set only when a mismatch is found, so it stays null until the first match.
	 */
	public String reason;

	@Override
	public final boolean matches(AdapterInfo adapterInfo) {
		// Adapters that are not IBA adapters never match.
		if (!adapterInfo.isIbaAdapter) {
			return false;
		}
		IbaSetting ibaSetting = adapterInfo.ibaState;
		// IBA_NOT_SET skips the check; TRUE without init or FALSE with init match, and any other
		// combination falls through to false.
		if (ibaSetting != IbaSetting.IBA_NOT_SET) {
			if (ibaSetting == IbaSetting.IBA_SET_TO_TRUE && !adapterInfo.ibaInitialized) {
				this.reason = "iba-adapter-init-mismatch";
				return true;
			} else if (ibaSetting == IbaSetting.IBA_SET_TO_FALSE && adapterInfo.ibaInitialized) {
				this.reason = "iba-adapter-init-mismatch";
				return true;
			}
		}
		return false;
	}

	@Override
	public final AdapterFilters getFilterType() {
		return AdapterFilters.SDK_STATE_FILTER;
	}

	@Override
	public final String getReason() {
		return this.reason;
	}
}
