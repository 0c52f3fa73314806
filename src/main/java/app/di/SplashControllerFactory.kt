package app.di

import androidx.fragment.app.FragmentActivity
import splash.SplashController

/** Makes MainActivity's splash controller, which the activity only holds. */
object SplashControllerFactory {
    fun create(activity: FragmentActivity): SplashController = object : SplashController {}
}
