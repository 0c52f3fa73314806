/*
 * Runs the Unity player and implements the engine binding on it: messages go to
 * UnityPlayer.UnitySendMessage, pause and resume go to the inherited player, and creation adds an
 * overlay layout.
 */
package com.ixtenix.bridge

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.ixtenix.engine.EngineBinding
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity

open class EngineActivity: UnityPlayerActivity(), EngineBinding {

    final override fun sendEngineMessage(target: String, method: String, message: String) {
        UnityPlayer.UnitySendMessage(target, method, message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = findViewById<View>(android.R.id.content) as FrameLayout
        // Inflating with the content frame as root attaches the overlay after the Unity view, so
        // the overlay draws on top.
        layoutInflater.inflate(R.layout.unity_overlay, layout)
    }

    override fun showSettingsActivity() {
    }

    override fun pauseEngine() {
        mUnityPlayer.pause()
    }

    override fun resumeEngine() {
        mUnityPlayer.resume()
    }

    final override fun quitWithCustomAd(): Boolean {
        return false
    }

}
