/*
 * Shows a fullscreen VAST ad by moving the session controller's content view into this activity's
 * container. It also hands the controller the close button view. Window setup matches the MRAID
 * activity: edge-to-edge padding, optional no-limits flags on API 28 and up, and an optional
 * orientation request. Back, pause and resume become view model events, and the close, intent and
 * dialog-state flows are collected in the lifecycle scope. If the session has no content view, the
 * activity logs and finishes.
 */
package com.elvelin.sirius.renderer.internal.vast.fullscreen

import app.log.LogCategory
import logging.Logger
import logging.TagLogger

import app.window.EdgeToEdgeHelper

import views.removeFromParent

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import display.Orientation

import d.q_2

import es.L0_2
import es.m_2

import vast.BackPressed
import vast.Paused
import vast.Resumed
import vast.viewmodel.VastFullscreenViewModel

import j.h_2

class VastFullscreenRendererActivity : ComponentActivity() {

    /**
     * Unlike the MRAID activity's launcher, this companion declares no start function.
     */
    companion object Launcher

    val viewModel: VastFullscreenViewModel by viewModels()

    lateinit var closeButton: AppCompatImageView

    lateinit var mainControls: LinearLayout

    var delegate: h_2? = null

    /**
     * Must run after mainControls is assigned in onCreate, because a lateinit read before then
     * throws.
     */
    fun applyFullscreenFlags() {
        window?.let { EdgeToEdgeHelper.applyInsetsPadding(it, mainControls) }

        if (viewModel.windowOptions.layoutNoLimits) {
            window?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    )
                    // Runs only on API 28 and up with layoutNoLimits set.
                    attributes?.apply { q_2.r(this) }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        this.setContentView(2131558401)

        closeButton = findViewById(2131361810)

        mainControls = findViewById(2131361811)

        applyFullscreenFlags()

        // Set orientation, if present
        viewModel.windowOptions.orientation?.runCatching {
            requestedOrientation = when (this) {
                Orientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Orientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }?.onFailure {
            // Reached only when setting requestedOrientation threw. A null orientation skips the
            // request and this log.
            TagLogger.log("vast", "Orientation request failure")
        }

        // Looks up the same id as closeButton and gives that view to the controller, if a session
        // and controller exist.
        val closeButtonView = findViewById<View>(2131361810)
        viewModel.sessionState?.controller?.closeButtonView = closeButtonView
        // A null sessionState, controller or contentView leads to finish(). That call does not
        // return from onCreate, so the back callback and flow collectors below are still
        // registered.
        viewModel.sessionState?.controller?.contentView?.let { contentView ->
            contentView.removeFromParent()
            // Added at index 0 after detaching it from any earlier parent, because a View can have
            // only one parent.
            findViewById<RelativeLayout>(2131361813).addView(contentView, 0)
        } ?: run {
            Logger.d(LogCategory.VAST, "No controller content, ad session is gone. Finishing.")
            finish()
        }
        // Back presses go to the view model rather than closing the activity here.
        onBackPressedDispatcher.addCallback {
            viewModel.onEvent(BackPressed)
        }

        collectInScope(viewModel.closeEvents) { finish() }
        collectInScope(viewModel.intentEvents) { startActivity(it) }
        collectInScope(viewModel.dialogState) { delegate = it }
    }

    /**
     * The coroutines in lifecycleScope are cancelled when the activity is destroyed.
     */
    fun <T> collectInScope(sourceFlow: L0_2<T>, manager: m_2<T>) {
        lifecycleScope.launch { sourceFlow.collect(manager) }
    }

    /**
     * Unlike the MRAID activity, only the window flags are reapplied here, with nothing synced to
     * the content.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyFullscreenFlags()
    }

    override fun onPause() {
        super.onPause()
        // No Paused event is sent when the pause comes from finishing.
        if (isFinishing.not()) {
            viewModel.onEvent(Paused)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onEvent(Resumed)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key so the system default does not close the activity.
            viewModel.onEvent(BackPressed)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
