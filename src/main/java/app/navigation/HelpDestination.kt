/*
 * Help-screen destination that passes its values straight to Destination; DEFAULT targets
 * navigation_help with no arguments.
 */
package app.navigation

class HelpDestination(
    id: Int,
    args: Map<String, Any?>? = null,
    cancelable: Boolean = false
) :
    Destination(id, args, cancelable) {
    companion object {
        val DEFAULT = HelpDestination(R.id.navigation_help)
    }
}
