/*
 * Profile-screen destination passing its values to Destination; DEFAULT targets navigation_profile
 * with no arguments.
 */
package app.navigation

class ProfileDestination(
    id: Int,
    args: Map<String, Any?>? = null,
    cancelable: Boolean = false
) :
    Destination(id, args, cancelable) {
    companion object {
        val DEFAULT = ProfileDestination(R.id.navigation_profile)
    }
}
