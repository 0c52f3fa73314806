/*
 * When the system splash exits, passes its view to BaseFragment.hideSystemSplash and then removes
 * that view.
 */
package app.splash

import android.window.SplashScreen
import android.window.SplashScreenView
import app.tasks.BaseFragment

class SplashExitListener : SplashScreen.OnExitAnimationListener {

    override fun onSplashScreenExit(it: SplashScreenView) {
        BaseFragment.hideSystemSplash(it)
        it.remove()
    }
}
