/*
 * Builds the warning text for a visibility scope that check does not handle, naming the scope
 * through ScopeNames. Both kinds give the same text.
 */
package viewability

import scopes.ScopeNames

class VisibilityScopeMessage(private val metric: VisibilityMetric, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return "Check not supported (scope - " + ScopeNames.visibilityScopeName(metric.scope) + ")"
            else -> return "Check not supported (scope - " + ScopeNames.visibilityScopeName(metric.scope) + ")"
        }
    }
}
