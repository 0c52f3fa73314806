/*
 * Decides from the input's validation result and the global consent status whether to fall back on
 * the adapter's compliance registration.
 */
package app.ads.filter;

import adfilter.FilterInput;
import ads.AppServices;
import ads.consent.ComplianceHelper;
import app.legislation.ValidationResult;
import ads.consent.NetworkComplianceResult;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public final class OptOutFilter implements FilterRule {
    public AppServices services;

    @Override
    public final AdapterFilters getType() {
        return AdapterFilters.OPTOUT_FILTER;
    }

    @Override
    public final boolean matches(FilterInput input) {
        boolean shouldUseCachedValue = ValidationResult.PASSED.equals(input.pelneFenResult);
        // When the input's result is not PASSED but the consent status is PASSED, the filter does
        // not match. In every other case, such as an input result of PASSED, it matches exactly
        // when the adapter's compliance result is registered.
        if (!shouldUseCachedValue && ((ComplianceHelper) this.services.legislationService).getConsentStatus().equals(ValidationResult.PASSED)) {
            return false;
        }

        NetworkComplianceResult result = ((ComplianceHelper) this.services.legislationService).buildComplianceResult(input.adapterId);
        return result.registered;
    }

    @Override
    public final String getReason() {
        return "optout-not-enabled";
    }
}
