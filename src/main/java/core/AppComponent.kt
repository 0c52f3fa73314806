package core

import analytics.UserSupportAnalytics
import startup.FelisCore

/** The app's parts that the user-support screens take, over the core ([FelisCore]). */
class AppComponent {
    fun analytics(): UserSupportAnalytics = UserSupportAnalytics(FelisCore.getAnalytics())

    companion object
}

/** The running app's component. */
fun AppComponent.Companion.instance(): AppComponent = AppComponent()
