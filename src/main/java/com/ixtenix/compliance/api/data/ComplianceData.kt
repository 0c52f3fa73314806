package com.ixtenix.compliance.api.data

/**
 * The user's consent as the compliance module keeps it.
 */
interface ComplianceData {
    fun getConsentString(): String?

    fun hasConsent(): Boolean?

    fun getSubjectData(requester: SubjectData.Requester): SubjectData?

    fun getDefaultKey(): String

    /** The age gate's result; null while the user has not been through it. */
    fun getPelneFenPassed(): Boolean?
}
