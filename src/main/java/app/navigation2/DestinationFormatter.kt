/*
 * Builds a route string: deep-link destinations return their link unchanged, while others take the
 * destination's string resource and replace each {name} placeholder with its encoded argument.
 */
package app.navigation2

import android.content.Context
import android.net.Uri
import app.navigation.Destination
import app.navigation.destinations.NavDestination
import java.nio.charset.StandardCharsets

class DestinationFormatter(private val context: Context) {

    fun formatRoute(destination: Destination): String {
        if (destination is Destination.DeepLinkDestination) return destination.deepLink
        if (destination is NavDestination.DeepLinkDestination) return destination.deepLink

        var route = context.getString(destination.id)

        destination.args?.forEach { (argName, argValue) ->
            val paramName = "{$argName}"
            // For example, a value "a b" is inserted as "a%20b". If args is null, the route is
            // returned unchanged.
            val paramValue = Uri.encode(argValue.toString(), StandardCharsets.UTF_8.name())

            route = route.replace(paramName, paramValue)
        }

        return route
    }
}
