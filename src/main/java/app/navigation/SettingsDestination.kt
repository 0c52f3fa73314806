/*
 * Settings-screen destination; its DEFAULT, unlike the Help, Home and Profile defaults, is created
 * cancelable.
 */
package app.navigation

class SettingsDestination(
    id: Int,
    args: Map<String, Any?>? = null,
    cancelable: Boolean = false
) :
    Destination(id, args, cancelable) {
    companion object {
        val DEFAULT = SettingsDestination(R.id.navigation_settings, cancelable = true)
    }
}
