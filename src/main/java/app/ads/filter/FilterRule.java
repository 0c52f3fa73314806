/*
 * One adapter filter: its type, whether an input matches, and why.
 */
package app.ads.filter;

import adfilter.FilterInput;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public interface FilterRule {
    AdapterFilters getType();
    String getReason();
    boolean matches(FilterInput input);
}
