package coremodel

/**
 * The compliance core's answer to one check: whether the user may proceed and, if not, why.
 */
data class ComplianceResult(
    val userEligibility: Boolean,
    val failReason: FailReason? = null,
)
