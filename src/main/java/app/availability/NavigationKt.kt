package app.availability

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDeepLinkRequest
import app.navigation.findNavController
import app.navigation.Destination

/**
 * Tells whether a destination can be reached by formatting it as a route URI and asking the
 * navigation graph for a matching deep link; a non-null match means yes.
 */
fun canNavigate(destination: Destination, activity: FragmentActivity): Boolean {
    val navigation = activity.findNavController()
    val deepLink = navigation.routeResolver.formatRoute(destination)
    val request = NavDeepLinkRequest.Builder.fromUri(Uri.parse(deepLink)).build()
    return navigation.navController.graph.matchDeepLink(request) != null
}
