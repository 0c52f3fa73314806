/*
 * Supplies fixed consent data: no consent string, consent reported as false rather than unknown,
 * no subject data, and the key DEFAULT.
 */
package compliance.consent

import com.ixtenix.compliance.api.data.ComplianceData
import com.ixtenix.compliance.api.data.SubjectData

class DefaultComplianceData: ComplianceData {
    override fun getConsentString(): String? {
        return null
    }

    /**
     * False rather than null, so callers comparing with true, such as isConsentGiven, get false.
     */
    override fun hasConsent(): Boolean? {
        return false
    }

    override fun getSubjectData(requester: SubjectData.Requester): SubjectData? {
        return null
    }

    override fun getDefaultKey(): String {
        return "DEFAULT"
    }

    // No age gate is shown here, so its result stays unknown.
    override fun getPelneFenPassed(): Boolean? = null
}
