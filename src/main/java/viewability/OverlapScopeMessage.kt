/*
 * Builds the warning text for an overlap scope that check does not handle, naming the scope
 * through ScopeNames. Both kinds give the same text.
 */
package viewability

import scopes.ScopeNames

class OverlapScopeMessage(private val metric: OverlapMetric, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return "Check not supported (scope - " + ScopeNames.overlapScopeName(metric.scope) + ")"
            else -> return "Check not supported (scope - " + ScopeNames.overlapScopeName(metric.scope) + ")"
        }
    }
}
