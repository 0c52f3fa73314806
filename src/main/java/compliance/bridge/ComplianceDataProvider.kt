package compliance.bridge

import com.ixtenix.compliance.api.data.ComplianceData
import com.ixtenix.compliance.api.data.SubjectData
import compliance.preferences.CompliancePreferencesCollector

/** The user's compliance data as the facade hands it out, read from the core on each call. */
internal class ComplianceDataProvider(private val facade: ComplianceFacade) : ComplianceData {
    private val data get() = (facade.provider.get() as CompliancePreferencesCollector).complianceData()

    override fun getConsentString() = data.getConsentString()

    override fun hasConsent() = data.hasConsent()

    override fun getSubjectData(requester: SubjectData.Requester) = data.getSubjectData(requester)

    override fun getDefaultKey() = data.getDefaultKey()

    override fun getPelneFenPassed() = data.getPelneFenPassed()
}
