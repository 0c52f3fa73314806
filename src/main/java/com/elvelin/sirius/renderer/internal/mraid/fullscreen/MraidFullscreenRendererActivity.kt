/*
 * Shows a fullscreen MRAID ad in its own activity, started through Launcher.start with the ad
 * session id as an intent extra. onCreate inflates the layout, applies edge-to-edge padding and
 * optional no-limits window flags, requests an orientation, and moves the view model's web view
 * into this activity's container. Back presses, pauses and resumes go to the view model as events.
 * Its close, intent and dialog-state flows are collected in the lifecycle scope to finish, start
 * activities or store the delegate. Configuration changes reapply the window flags and resync the
 * web view's properties.
 */
package com.elvelin.sirius.renderer.internal.mraid.fullscreen

import logging.TagLogger

import app.window.EdgeToEdgeHelper

import views.removeFromParent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.AppCompatImageView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import d.q_2

import display.Orientation

import es.L0_2
import es.m_2

import mraid.BackPressed
import app.mraid.fullscreen.MraidFullscreenViewModel
import mraid.Paused
import mraid.Resumed

import j.h_2

import ads.webview.MraidWebView

class MraidFullscreenRendererActivity : ComponentActivity() {

    companion object Launcher {
        fun start(parent: Context, adSessionId: String) {
            Intent(parent, MraidFullscreenRendererActivity::class.java).also { intent ->
                intent.putExtra("ad_session_id", adSessionId)
                // A context that is not an Activity has no task to launch into, so Android
                // requires FLAG_ACTIVITY_NEW_TASK there.
                if (parent !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                parent.startActivity(intent)
            }
        }
    }

    val viewModel: MraidFullscreenViewModel by viewModels()

    lateinit var closeButton: AppCompatImageView

    lateinit var mainControls: LinearLayout

    var delegate: h_2? = null

    /**
     * Runs from onCreate, on configuration changes and on the web view's layout refresh.
     * mainControls must already be assigned, so it cannot run before the findViewById calls in
     * onCreate.
     */
    fun applyFullscreenFlags() {
        window?.let { EdgeToEdgeHelper.applyInsetsPadding(it, mainControls) }

        if (viewModel.windowOptions.layoutNoLimits) {
            window?.apply {
                // Below API 28 the no-limits flags are never set, even when layoutNoLimits is
                // true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    )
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
            // Runs only if setting requestedOrientation threw. A null orientation skips both the
            // request and this log.
            TagLogger.log("mraid", "Orientation request failure")
        }

        viewModel.mraidWebView?.let { mraidWebView ->
            (mraidWebView.webView).also {
                // A View that still has a parent cannot be added again, so it is detached first.
                // Index 0 places it beneath the container's other children, such as the controls.
                it.removeFromParent()
                findViewById<RelativeLayout>(2131361813).addView(it, 0)

                mraidWebView.onAttached()

                // These callbacks tie the web view's close request to finishing this activity and
                // its layout refresh to reapplying the window flags.
                mraidWebView.onCloseRequest = { finish() }

                mraidWebView.onRefreshLayout = { applyFullscreenFlags() }
            }
        }

        // Back does not finish the activity directly. The view model decides through the
        // BackPressed event, and onKeyDown does the same.
        onBackPressedDispatcher.addCallback {
            viewModel.onEvent(BackPressed)
        }

        collectInScope(viewModel.closeEvents) { finish() }
        collectInScope(viewModel.intentEvents) { startActivity(it) }
        collectInScope(viewModel.dialogState) { delegate = it }
    }

    /**
     * Each flow is collected in its own coroutine in lifecycleScope, so collection stops when the
     * activity is destroyed.
     */
    fun <T> collectInScope(sourceFlow: L0_2<T>, manager: m_2<T>) {
        lifecycleScope.launch { sourceFlow.collect(manager) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyFullscreenFlags()
        viewModel.mraidWebView?.also {
            MraidWebView.log("onOrientationChange")
            it.syncProperties()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paused is skipped while finishing, so closing the ad does not also report a pause.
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
            viewModel.onEvent(BackPressed)
            // Returning true consumes the key, so the default back handling never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
