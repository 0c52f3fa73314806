package com.a11.compliance.core.data.internal.persistence.model

import androidx.annotation.Keep

/** The checks that the remote config can name. */
@Keep
enum class ComplianceChecks {
    ADVERTISING_ID_SHARING_ALLOWED,
    AGE_LIMIT_PASSED,
    EXTERNAL_APP_REDIRECTION,
    INTEREST_BASED_ADS,
    INTERNAL_USER_DATA_SHARING,
    IN_APP_PURCHASES,
    NON_KIDS_CONTENT,
    RATE_APP,
    THIRD_PARTY_ANALYTICS,
    THIRD_PARTY_USER_ACCOUNT,
    VENDOR_INITIALISATION
}
