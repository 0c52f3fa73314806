package com.ixtenix.compliance.api.data

import androidx.annotation.Keep

/**
 * Data class holding the result of a compliance check.
 * Contains a boolean value indicating whether compliance is satisfied,
 * and an optional failure reason if compliance is not met.
 *
 * @property value True if compliance checks passed, false otherwise.
 * @property failReason Optional reason for failure, if any.
 */
data class ComplianceCheckResult(
    val value: Boolean,
    val failReason: FailReason? = null
) {
    /**
     * Enum representing the reasons why a compliance check might fail.
     */
    @Keep
    enum class FailReason {
        /**
         * App is otherwise under protected mode.
         */
        APP_PROTECTED_MODE_ACTIVE,

        /**
         * Compliance check age limit not passed.
         */
        COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED,

        /**
         * Remote controlled protected mode active.
         */
        REMOTE_PROTECTED_MODE_ACTIVE,

        /**
         * Vendor age limit not passed.
         */
        VENDOR_AGE_LIMIT_NOT_PASSED,

        /**
         * Consent is not given by the application.
         */
        APP_CONSENT_NOT_GIVEN,

        /**
         * Consent is not given by the system.
         */
        SYSTEM_CONSENT_NOT_GIVEN,

        /**
         * Consent is not given by the vendor.
         */
        VENDOR_CONSENT_NOT_GIVEN,
    }
}
