/*
 * Shows, in a full-screen activity, the shared WebView held by the WebAppController from
 * AgeGateViewModelHolder. onCreate needs that controller to already hold both a WebView and a
 * bridge; otherwise the activity finishes at once with no animation. When both exist, it registers
 * itself on the controller and moves the WebView into its own layout. It keeps the system bars
 * hidden on resume, on focus gain and, below Android 11, on visibility changes. Orientation
 * changes are sent through the bridge, and the WebView is paused and resumed along with the
 * activity.
 */
package com.a11.compliance.core.renderer

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import app.compliance.web.DeferredAction
import app.ui.logging.ContentViewHolder
import component.AgeGateViewModelHolder
import compliance2.ActivityStateCollector
import compliance2.WebAppBridge
import compliance2.WebAppController
import kotlinx.coroutines.launch
import ui.window.EdgeToEdgeHelper

class ComplianceWebViewActivity : ComponentActivity() {

    private val windowHelper = ContentViewHolder(this)
    internal lateinit var webViewManager: WebAppController
    /**
     * Stays null until onCreate reads it, and while it is null, onConfigurationChanged sends
     * nothing.
     */
    internal var orientationBridge: WebAppBridge? = null
    private var webView: WebView? = null

    /**
     *  Finishes the activity and overrides its exit transition.
     */
    internal fun closeActivity() {
        // finish comes first because overridePendingTransition applies to the transition just
        // started. Zero resource ids mean no animation.
        finish()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, 0)
        } else {
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Called when device orientation changes. Sends updated orientation info
     * via bridge.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Undefined or other orientation values send nothing.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> orientationBridge?.sendScreenOrientation("portrait")
            Configuration.ORIENTATION_LANDSCAPE -> orientationBridge?.sendScreenOrientation("landscape")
        }
    }

    /* -------------------- Lifecycle Methods -------------------- */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14 onwards
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, 0, 0)
        }

        webViewManager = AgeGateViewModelHolder.instance.webViewManagerRef.get()
        webView = webViewManager.webView
        orientationBridge = webViewManager.webAppBridge
        // The early return skips registration, so the controller's activity is not replaced by
        // this one.
        if (webView == null || orientationBridge == null) {
            // Immediately fallback if WebView isn't ready
            closeActivity()
            return
        }

        webViewManager.activity = this

        // Register back press behavior
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback = DeferredAction(this, 4))

        val contentView = layoutInflater.inflate(R.layout.activity_webview, null, false) as FrameLayout
        webView?.apply {
            // Detach from any previous parent before attaching here
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
            // addView throws IllegalStateException for a view that still has a parent, which is
            // why the removal comes first.
            contentView.addView(this)
        }
        setContentView(contentView)
        // Apply insets to resize properly AFTER webView attached
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { _, insets -> insets }

        // hideSystemBars builds its insets controller from this view, so the view must be set
        // before onResume runs.
        windowHelper.contentView = contentView
        val activityWindow = windowHelper.activity.window
        EdgeToEdgeHelper.enableEdgeToEdge(activityWindow, contentView)
        // Each visibility change hides the bars again, so bars shown by a swipe go away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Older releases report bar visibility changes through the decor view
            windowHelper.activity.window.decorView.setOnSystemUiVisibilityChangeListener { hideSystemBars() }
        }

        // The bridge's background colour is collected in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch { ActivityStateCollector(this@ComplianceWebViewActivity).run() }
    }

    override fun onPause() {
        super.onPause()
        // Safe calls handle a webView that onCreate found to be null.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        hideSystemBars()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only gaining focus hides the bars again; losing focus leaves them as they are.
        if (hasFocus) {
            hideSystemBars()
        }
    }

    /**
     * Hides the system bars; they come back temporarily on a swipe.
     */
    private fun hideSystemBars() {
        val activityWindow = windowHelper.activity.window
        // A new controller is built from the window and the stored content view on every call;
        // nothing is cached.
        val controller = WindowInsetsControllerCompat(activityWindow, windowHelper.contentView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
