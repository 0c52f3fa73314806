/*
 * Home-screen destination passing its values straight to Destination; DEFAULT targets
 * navigation_home with no arguments.
 */
package app.navigation

class HomeDestination(
    id: Int,
    args: Map<String, Any?>? = null,
    cancelable: Boolean = false
) :
    Destination(id, args, cancelable) {
    companion object {
        val DEFAULT = HomeDestination(R.id.navigation_home)
    }
}
