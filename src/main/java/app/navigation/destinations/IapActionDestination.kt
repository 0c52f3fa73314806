/*
 * Destination type whose shared DEFAULT instance points at R.id.iapActionFragment, with no
 * arguments and no single-top launch.
 */
package app.navigation.destinations

class IapActionDestination(
	id: Int,
	arguments: Map<String, Any>? = null,
	launchSingleTop: Boolean = false
) : NavDestination(id, arguments, launchSingleTop) {

	companion object {
		val DEFAULT: IapActionDestination = IapActionDestination(R.id.iapActionFragment)
	}
}
