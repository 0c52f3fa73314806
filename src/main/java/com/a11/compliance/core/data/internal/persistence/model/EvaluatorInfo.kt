package com.a11.compliance.core.data.internal.persistence.model

/** Names the evaluator that decides a check; the AGE evaluator passes from [ageLimit] years on (null: any age). */
data class EvaluatorInfo(val evaluator: Evaluators, val ageLimit: Int? = null)
