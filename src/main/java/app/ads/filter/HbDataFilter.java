/*
 * Filter of type HB_DATA_FILTER that matches no input at all, so its fixed reason never explains a
 * match.
 */
package app.ads.filter;

import adfilter.FilterInput;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public final class HbDataFilter implements FilterRule {
    @Override
    public final AdapterFilters getType() {
        return AdapterFilters.HB_DATA_FILTER;
    }

    @Override
    public final boolean matches(FilterInput input) {
        return false;
    }

    @Override
    public final String getReason() {
        return "hb-data-not-loaded";
    }
}
