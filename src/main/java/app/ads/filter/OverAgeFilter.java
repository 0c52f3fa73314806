/*
 * Matches whenever the input's validation result is anything other than PASSED, including FAILED
 * and null, since PASSED.equals(null) is false.
 */
package app.ads.filter;

import adfilter.FilterInput;
import app.legislation.ValidationResult;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public final class OverAgeFilter implements FilterRule {
    @Override
    public final AdapterFilters getType() {
        return AdapterFilters.OVER_AGE_FILTER;
    }

    @Override
    public final boolean matches(FilterInput input) {
        return !ValidationResult.PASSED.equals(input.pelneFenResult);
    }

    @Override
    public final String getReason() {
        return "over-age-failed";
    }
}
