/*
 * Internal component contract for a loading screen. It is shown over a FragmentActivity with an
 * Int title and message, updated with progress or text, told of configuration changes and later
 * hidden.
 */
package com.ixtenix.felis.loadingscreen

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.adsource.AdSource as Component

internal interface LoadingScreen : Component<Context> {
    fun show(
        activity: FragmentActivity,
        title: Int,
        message: Int
    )
    fun hide()
    fun setProgress(progress: Float)
    fun setProgressText(message: String, current: Int = -1, total: Int = -1)
    fun onConfigurationChanged()
}
