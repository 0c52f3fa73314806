/*
 * Contract for a loading screen over a FragmentActivity. It covers progress value, colored
 * outlined text (-1 by default), hiding, a post-loading dialog and configuration changes.
 */
package com.ixtenix.engine.loadingscreen

import androidx.fragment.app.FragmentActivity
import app.auth.AuthController

interface LoadingScreenBinding {
    fun showLoadingScreen(activity: FragmentActivity, authController: AuthController)

    fun isShowing(): Boolean

    fun hide()

    fun setProgress(progress: Float)

    fun setProgressText(text: String, hexColor: Int = -1, hexColorOutline: Int = -1)

    fun showPostLoadingDialog()

    fun onConfigurationChanged()
}
