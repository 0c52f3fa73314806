package navigation

import app.navigation.BackHandler

/** A screen that handles the back press itself; true consumes it. */
interface BackPressHandler : BackHandler {
    fun onBackPressed(): Boolean

    override fun canGoBack() = onBackPressed()
}
