package compliance.evaluator

import app.compliance.checks.ComplianceChecker

/** Makes the evaluator of the user's regulation, anew on each call. */
internal interface EvaluatorCreator {
    fun createEvaluator(): ComplianceChecker
}
