/*
 * An in-app browser activity that builds its layout in code: a WebView above a bottom toolbar of
 * back, forward, refresh and close buttons. It loads the URL passed in the OPEN_URL_KEY extra.
 * Each button sends its own index to a ToolbarClickListener, and getButton maps an index back to a
 * view. Cookie sync and the chrome client are started in onResume and stopped in onPause.
 * onDestroy releases the WebView, so webView is set only between onCreate and onDestroy. A result
 * with request code 51251 makes the activity finish.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser

import dramerex.v_2
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import app.ads.mraid.BrowserChromeClient
import app.ads.mraid.BrowserClickListener as ToolbarClickListener
import app.bridge.MultiRoleWebViewClient

open class MraidInternalBrowser :
    ComponentActivity() {
    /**
     * Assigned in onCreate before any listener is attached; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backButton: ImageButton
    lateinit var forwardButton: ImageButton
    lateinit var refreshButton: ImageButton
    lateinit var closeButton: ImageButton

    /**
     * The lifecycle methods dereference this with !!, so they must only run between onCreate and
     * onDestroy.
     */
    @JvmField
    var webView: WebView? = null

    /**
     * True only when the window accepted FEATURE_PROGRESS; only then is the progress indicator
     * turned on.
     */
    @JvmField
    var hookProgressFeature: Boolean = false

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 51251) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView, so this runs first in onCreate.
        hookProgressFeature = window.requestFeature(Window.FEATURE_PROGRESS)
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Set at creation so it stands unless changed later.
        setResult(Activity.RESULT_OK)

        if (hookProgressFeature) {
            window.setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON)
        }

        val content =
            LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                    )
            }

        val relativeLayout =
            RelativeLayout(this).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
            }

        content.addView(relativeLayout)

        val linearLayout =
            LinearLayout(this).apply {
                // This id lets the WebView be placed ABOVE the toolbar row through addRule.
                id = 1
                layoutParams =
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
            }

        relativeLayout.addView(linearLayout)

        // Buttons join the row left to right in this order with equal weight, so each takes a
        // quarter of the width; only back is mirrored.
        backButton = createToolbarButton(R.drawable.m7sdk_browser_back_unselected, linearLayout, true)
        forwardButton = createToolbarButton(R.drawable.m7sdk_browser_back_unselected, linearLayout, false)
        refreshButton = createToolbarButton(R.drawable.m7sdk_browser_refresh, linearLayout, false)
        closeButton = createToolbarButton(R.drawable.m7sdk_browser_close, linearLayout, false)

        webView =
            WebView(this).apply {
                layoutParams =
                    RelativeLayout
                        .LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        ).apply {
                            addRule(RelativeLayout.ABOVE, linearLayout.id)
                        }
            }

        relativeLayout.addView(webView)
        setContentView(content)
        val settings = webView!!.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.useWideViewPort = true

        val client = MultiRoleWebViewClient(6, this, false)
        webView!!.webViewClient = client
        val urlToOpen = intent.getStringExtra("OPEN_URL_KEY")
        // The URL comes from the extra that BrowserIntentLauncher.openInBrowser puts in.
        webView!!.loadUrl(urlToOpen)
        // Indices 0 to 3 tell the shared listener class which of back, forward, refresh and close
        // was tapped.
        backButton.setOnClickListener(ToolbarClickListener(this, 0))
        forwardButton.setOnClickListener(ToolbarClickListener(this, 1))
        refreshButton.setOnClickListener(ToolbarClickListener(this, 2))
        closeButton.setOnClickListener(ToolbarClickListener(this, 3))
        // createInstance must come before getInstance, which throws IllegalStateException
        // otherwise.
        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().startSync()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is cleared after destroy so later reads see null rather than a destroyed
        // WebView.
        webView!!.destroy()
        webView = null
    }

    override fun onPause() {
        super.onPause()
        CookieSyncManager.getInstance().stopSync()
        // The chrome client is detached while paused; onResume attaches a new BrowserChromeClient.
        webView!!.webChromeClient = null

        // When finishing, loading stops and an empty URL is loaded before the WebView pauses.
        if (isFinishing) {
            webView!!.stopLoading()
            webView!!.loadUrl("")
        }

        webView!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        CookieSyncManager.getInstance().startSync()
        webView!!.webChromeClient = BrowserChromeClient(this)
        webView!!.onResume()
    }

    override fun finish() {
        // Removes every view from the window's decor before finishing, so the WebView is out of
        // the view tree when onDestroy destroys it.
        val rootView: ViewGroup = window.decorView as ViewGroup
        rootView.removeAllViews()
        super.finish()
    }

    /**
     * Builds an ImageButton with weight 1, vertically centered, its drawable scaled to fit inside,
     * and adds it to parentLayout. isMirrored flips it horizontally by setting scaleX to -1.
     */
    fun createToolbarButton(
        drawableId: Int,
        parentLayout: LinearLayout,
        isMirrored: Boolean,
    ): ImageButton {
        val imageButton =
            ImageButton(this).apply {
                val layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f,
                    )
                layoutParams.gravity = Gravity.CENTER_VERTICAL
                this.layoutParams = layoutParams
                setImageDrawable(this@MraidInternalBrowser.resources.getDrawable(drawableId, null))
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                if (isMirrored) {
                    scaleX = -1f
                }
                background = ContextCompat.getDrawable(this@MraidInternalBrowser, R.drawable.m7sdk_button_background)
            }

        parentLayout.addView(imageButton)
        return imageButton
    }

    // Maps a toolbar button position to its view
    fun getButton(which: Int): ImageButton? =
        when (v_2.D(which)) {
            // The index passes through v_2.D before matching; here 2 gives the close button and 3
            // the refresh button, and any other value gives null.
            0 -> backButton
            1 -> forwardButton
            2 -> closeButton
            3 -> refreshButton
            else -> null
        }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }
}
