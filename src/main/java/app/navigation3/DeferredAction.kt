package app.navigation3

internal class DeferredAction(
    private val holder: NavigationContext,
    private val type: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Type 0 refreshes the back callback's enabled state and notifies its listener; any other
        // type builds a new destination holder.
        return when (type) {
            0 -> {
                // Enabled only while more than one non-graph entry is on the back stack
                holder.backCallback.isEnabled = holder.backCallbackAllowed &&
                    holder.controller.backStack.count { it.destination !is GraphDestination } > 1
                holder.backCallback.onEnabledChanged?.invoke()
                Unit
            }

            else -> NavDestinationHolder(holder.context, holder.controller.provider)
        }
    }
}
