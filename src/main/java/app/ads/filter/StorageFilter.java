/*
 * Matches once the stored count reaches the storage limit. With limit 1, one stored item matches,
 * and a limit of 0 or less matches even an empty store.
 */
package app.ads.filter;

import adfilter.FilterInput;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;

public final class StorageFilter implements FilterRule {
    @Override
    public final AdapterFilters getType() {
        return AdapterFilters.STORAGE_FILTER;
    }

    @Override
    public final boolean matches(FilterInput input) {
        return input.storedCount >= input.storageLimit;
    }

    @Override
    public final String getReason() {
        return "already-in-storage";
    }
}
