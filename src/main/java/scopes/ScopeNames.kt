package scopes

/** Names of the viewability check scopes for log texts; a scope travels as its ordinal + 1. */
object ScopeNames {
    fun visibilityScopeName(scope: Int): String = scopeName("VisibilityScope", scope)

    fun overlapScopeName(scope: Int): String = scopeName("OverlapScope", scope)

    private fun scopeName(type: String, scope: Int) = if (scope == 0) "null" else "$type(${scope - 1})"
}
