/*
 * Matches once an adapter's load count has reached its load cap.
 */
package app.ads.filter;

import adfilter.FilterInput;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public final class LoadCapFilter implements FilterRule {
    @Override
    public final AdapterFilters getType() {
        return AdapterFilters.HAS_CAP;
    }

    @Override
    public final boolean matches(FilterInput input) {
        boolean capReached = true;
        // A count or cap of zero or less never matches. With cap 3, a count of 3 or 4 matches and
        // a count of 2 does not.
        if (input.loadCount <= 0 || input.loadCap <= 0 || input.loadCount < input.loadCap) {
            capReached = false;
        }
        return capReached;
    }

    @Override
    public final String getReason() {
        return "load-cap-reached";
    }
}
