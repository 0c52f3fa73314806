/*
 * Turns an adapter config into its ordered list of filter rules. Each configured filter name is
 * matched case-insensitively to an AdapterFilters entry. Entries that are configurable are built
 * by createAdapter, which hands the shared AppServices and ConnectivityObserver to the filters
 * that need them. An SDK state filter is appended after all configured ones.
 */
package mediation.loader

import ads.AppServices
import app.ads.filter.ConnectionFilter
import app.ads.filter.CustomAgeFilter
import app.ads.filter.FilterRule
import app.ads.filter.HbDataFilter
import app.ads.filter.IbaFilter
import app.ads.filter.LoadCapFilter
import app.ads.filter.OptOutFilter
import app.ads.filter.OverAgeFilter
import app.ads.filter.SdkStateFilter
import app.ads.filter.StorageFilter
import app.ads.filter.TestSdkAdFilter
import app.ads.filter.UnderAgeFilter
import app.ads.filter.UnknownOrUnderAgeFilter
import app.ads.filter.UserDataAdFilter
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import app.network2.ConnectivityObserver

class AdapterListFactory(
    private val adStorage: AppServices,
    private val timeProvider: ConnectivityObserver,
) {

    fun createAdapters(config: AdAdapterConfig): ArrayList<FilterRule> {
        val result = ArrayList<FilterRule>()
        val props = config.filterProperties
        for (name in config.filters) {
            // Throws NoSuchElementException when no filter has this name
            val filterEnum = AdapterFilters.values().first { it.name.equals(name, ignoreCase = true) }
            // Names whose entry is not configurable are skipped without error. For example,
            // filters ["iba", "HAS_CAP"] with both entries configurable yield IbaFilter,
            // LoadCapFilter, then SdkStateFilter.
            if (filterEnum.isBeConfigurable) {
                try {
                    result.add(createAdapter(filterEnum, props))
                } catch (e: Exception) {
                    // Any exception from createAdapter, including UnsupportedOperationException
                    // for an entry with no branch, leaves that filter out, and the loop goes on
                    // with the next name.
                    e.localizedMessage
                }
            }
        }
        // Added unconditionally after the loop, so it is always last; if SDK_STATE_FILTER is also
        // configurable and listed, the list holds it twice.
        result.add(createAdapter(AdapterFilters.SDK_STATE_FILTER, props))
        return result
    }

    fun createAdapter(
        adapterFilters: AdapterFilters,
        props: Map<String, String?>,
    ): FilterRule {
        // Each call builds a new instance, so no filter is shared between lists; an entry without
        // a branch throws UnsupportedOperationException.
        return when (adapterFilters) {
            AdapterFilters.IBA_FILTER -> IbaFilter(adStorage)
            AdapterFilters.HAS_CAP -> LoadCapFilter()
            AdapterFilters.CONNECTION_FILTER -> ConnectionFilter(timeProvider)
            AdapterFilters.STORAGE_FILTER -> StorageFilter()
            AdapterFilters.OPTOUT_FILTER -> OptOutFilter().apply { this.services = adStorage }
            AdapterFilters.USERDATA_FILTER -> UserDataAdFilter().apply { state = adStorage }
            // Each new SDK state filter starts with its reason set to null.
            AdapterFilters.SDK_STATE_FILTER -> SdkStateFilter().apply { reason = null }
            AdapterFilters.OVER_AGE_FILTER -> OverAgeFilter()
            AdapterFilters.UNDER_AGE_FILTER -> UnderAgeFilter()
            AdapterFilters.UNKNOWN_OR_UNDER_AGE_FILTER -> UnknownOrUnderAgeFilter()
            AdapterFilters.CUSTOM_AGE_FILTER -> CustomAgeFilter(adStorage, props)
            AdapterFilters.HB_DATA_FILTER -> HbDataFilter()
            AdapterFilters.TEST_SDK_FILTER -> TestSdkAdFilter()
            else -> throw UnsupportedOperationException()
        }
    }
}
