package app.deeplink3

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDeepLinkRequest
import app.navigation2.NavigationHost
import app.nav.getAs
import app.navigation.destinations.NavDestination

interface DeepLinkHandler {

    /**
     * Determines whether [url] is supported by this handler.
     */
    fun canHandle(url: String): Boolean

    /**
     * Opens [url].
     *
     * @param onExit callback invoked with the result (if any) when returning from the opened destination
     */
    fun open(url: String, source: String? = null, onExit: (String?) -> Unit = {})

    /**
     * Checks whether [destination] is "reachable" in current navigation host in [activity].
     *
     * Does not actually handle any navigation.
     */
    fun isDestinationReachable(destination: NavDestination, activity: FragmentActivity): Boolean {
        // The activity must expose a NavigationHost, whose resolver turns the destination into a
        // URI string that is matched against the current nav graph.
        val navigationHost = activity.getAs<NavigationHost>()
        val matchingDest = navigationHost
            .routeResolver
            .formatRoute(destination)
            .let(Uri::parse)
            .let {
                NavDeepLinkRequest.Builder.fromUri(it).build()
            }
            .let { navigationHost.navController.graph.matchDeepLink(it) }
        // Reachable only means the graph has a deep link matching that URI; nothing is navigated.
        return matchingDest != null
    }
}
