package com.a11.compliance.core.data.internal.persistence.model

/** Names the evaluator that decides a check. */
data class EvaluatorInfo(val evaluator: Evaluators)
