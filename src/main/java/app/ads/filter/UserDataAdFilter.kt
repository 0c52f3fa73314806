/*
 * Filters an ad whenever the compliance service held by the app services lacks primary subject
 * data or is not yet ready.
 */
package app.ads.filter

import adfilter.FilterInput
import ads.AppServices
import ads.consent.ComplianceHelper
import com.ixtenix.compliance.api.data.SubjectDataSource
import com.ixtenix.inventory.navidad.core.common.AdapterFilters

class UserDataAdFilter : FilterRule {
    /**
     * Must be assigned before matches runs, or reading it throws.
     */
    lateinit var state: AppServices

    override fun matches(adInfo: FilterInput?): Boolean {
        val legislationService = state.legislationService
        // Throws a ClassCastException if the legislation service is not a ComplianceHelper.
        val compliance = (legislationService as ComplianceHelper).compliance
        // Example: subject data present but compliance not ready gives true, so the ad is
        // filtered.
        return !(compliance.getComplianceState().getSubjectData(SubjectDataSource.PRIMARY) != null && compliance.isReady())
    }

    override fun getType(): AdapterFilters = AdapterFilters.USERDATA_FILTER
    override fun getReason(): String = "user-data-not-valid"
}
