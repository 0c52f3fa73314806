/*
 * Matches when the compliance result for the input's adapter is not registered, and keeps the
 * result's text as the reason.
 */
package app.ads.filter;

import adfilter.FilterInput;
import ads.AppServices;
import ads.consent.ComplianceHelper;
import ads.consent.NetworkComplianceResult;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public final class IbaFilter implements FilterRule {
    public final AppServices services;
    public String reason;

    public IbaFilter(AppServices services) {
        this.services = services;
    }

    @Override
    public final AdapterFilters getType() {
        return AdapterFilters.IBA_FILTER;
    }

    @Override
    public final boolean matches(FilterInput input) {
        NetworkComplianceResult result = ((ComplianceHelper) this.services.legislationService).buildComplianceResult(input.adapterId);
        // Overwritten on every call, pass or fail; the cast throws ClassCastException if items
        // holds anything other than a String.
        this.reason = (String) result.items;
        return !result.registered;
    }

    @Override
    public final String getReason() {
        return this.reason;
    }
}
