package coremodel

/**
 * The compliance core's answer to one check: whether the user may proceed and, if not, why.
 */
data class ComplianceResult(
    val isAllowed: Boolean,
    val failReason: FailReason? = null,
)
