/*
 * Converts the core's ComplianceResult into the public ComplianceCheckResult. It copies isAllowed
 * and translates the fail reason constant by constant, with matching names.
 */
package compliance.bridge

import com.ixtenix.compliance.api.data.ComplianceCheckResult
import coremodel.ComplianceResult
import coremodel.FailReason

class ResultMapper {
    /**
     * As a when expression over an enum, it must be exhaustive, so adding a FailReason constant
     * stops compilation until it is mapped. For example, a result that is not allowed with
     * VENDOR_CONSENT_NOT_GIVEN maps to value false and the public constant of the same name.
     */
    fun toComplianceCheckResult(complianceCheckResult: ComplianceResult): ComplianceCheckResult =
        ComplianceCheckResult(
            value = complianceCheckResult.isAllowed,
            failReason =
                when (complianceCheckResult.failReason) {
                    FailReason.APP_PROTECTED_MODE_ACTIVE -> ComplianceCheckResult.FailReason.APP_PROTECTED_MODE_ACTIVE
                    FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED -> ComplianceCheckResult.FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED
                    FailReason.REMOTE_PROTECTED_MODE_ACTIVE -> ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE
                    FailReason.VENDOR_AGE_LIMIT_NOT_PASSED -> ComplianceCheckResult.FailReason.VENDOR_AGE_LIMIT_NOT_PASSED
                    FailReason.APP_CONSENT_NOT_GIVEN -> ComplianceCheckResult.FailReason.APP_CONSENT_NOT_GIVEN
                    FailReason.SYSTEM_CONSENT_NOT_GIVEN -> ComplianceCheckResult.FailReason.SYSTEM_CONSENT_NOT_GIVEN
                    FailReason.VENDOR_CONSENT_NOT_GIVEN -> ComplianceCheckResult.FailReason.VENDOR_CONSENT_NOT_GIVEN
                    // A result that carries no fail reason keeps failReason null.
                    null -> null
                },
        )
}
