package app.navigation4

/**
 * Progress tracking for navigation, built only while the track_progress flag is on. A navigation
 * that clears the top of the back stack sets [clearTop].
 */
class NavigationDispatchers {
    var clearTop = false
}
