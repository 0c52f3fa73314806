/*
 * Matches for every validation result other than FAILED, including PASSED and null, since
 * FAILED.equals(null) is false; only FAILED gives no match.
 */
package app.ads.filter;

import adfilter.FilterInput;
import app.legislation.ValidationResult;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public final class UnderAgeFilter implements FilterRule {
    @Override
    public final AdapterFilters getType() {
        return AdapterFilters.UNDER_AGE_FILTER;
    }

    @Override
    public final boolean matches(FilterInput input) {
        return !ValidationResult.FAILED.equals(input.pelneFenResult);
    }

    @Override
    public final String getReason() {
        return "under-age-failed";
    }
}
