/*
 * Matches only when the input's validation result is PASSED. FAILED, any other value and null all
 * give no match, and the reason string is fixed.
 */
package app.ads.filter;

import adfilter.FilterInput;
import app.legislation.ValidationResult;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public final class UnknownOrUnderAgeFilter implements FilterRule {
    @Override
    public final AdapterFilters getType() {
        return AdapterFilters.UNKNOWN_OR_UNDER_AGE_FILTER;
    }

    @Override
    public final boolean matches(FilterInput input) {
        return ValidationResult.PASSED.equals(input.pelneFenResult);
    }

    @Override
    public final String getReason() {
        return "unknown-or-under-age-failed";
    }
}
