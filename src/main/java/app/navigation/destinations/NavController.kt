package app.navigation.destinations

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * Targets are addressed by resource id, NavDirections or NavDestination objects. A non-null pop
 * names the destination to pop back up to. The list overload adds every entry to the back stack.
 */
interface NavController {

	/**
	 * Navigate to a specific destination with provided properties.
	 *
	 * @param pop - pop back up to specific destination
	 * @param launchSingleTop - launch the destination as single top
	 */
	fun navigate(
		destinationId: Int,
		launchSingleTop: Boolean = false,
		arguments: Bundle? = null,
		pop: Int? = null
	)

	/**
	 * Navigate to a specific destination with provided properties.
	 *
	 * @param pop - pop back up to specific destination
	 */
	fun navigate(directions: NavDirections, pop: Int? = null)

	/**
	 * Navigate to a specific destination and add it to back stack
	 *
	 * @param pop - pop back up to specific destination
	 */
	fun navigate(nextFragmentDestination: NavDestination, pop: Int? = null)

	/** Provide multiple fragment destinations that need to be added to back stack */
	fun navigate(nextFragmentEntries: List<NavDestination>, pop: Int? = null)

	/**
	 * Clear back stack up to a destination id.
	 *
	 * @param destinationId - pop up to specific destination
	 */
	fun clearBackStack(destinationId: Int? = null)

	/**
	 * Sets the result values.
	 *
	 * @param bundle values.
	 */
	fun setResult(resultId: Int, bundle: Bundle? = null)
}
