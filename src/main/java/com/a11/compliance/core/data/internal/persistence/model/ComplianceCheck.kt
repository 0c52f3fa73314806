package com.a11.compliance.core.data.internal.persistence.model

/**
 * One check of the remote compliance config: whether it is remotely protected, the evaluators
 * that decide it and, per vendor, the vendors that it depends on.
 */
data class ComplianceCheck(
    val check: ComplianceChecks,
    val remoteProtected: Boolean = false,
    val evaluatorInfo: List<EvaluatorInfo>? = null,
    val vendors: Map<String, List<String>>? = null,
)
