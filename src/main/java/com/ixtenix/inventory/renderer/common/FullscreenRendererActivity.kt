package com.ixtenix.inventory.renderer.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.ixtenix.inventory.renderer.ads.R
import custom.ViewRenderer
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ads.fullscreen2.CallbackSender
import ads.fullscreen2.FullscreenViewModel
import renderer.applyImmersiveMode
import vast.VastRenderer
import web.WebRenderer

class FullscreenRendererActivity : ComponentActivity() {

    private val state by viewModels<FullscreenViewModel>()

    /**
     * Whatever the launched activity returns, the close button appears, and clicking it finishes
     * this activity.
     */
    private val resultLauncher =
        registerForActivityResult(h.g_2()) { _ ->
            showCloseButtonWithSkipAction { finish() }
        }

    private val reporter by lazy { CallbackSender(this) }
    private val closeButton by lazy { findViewById<AppCompatImageView>(R.id.close_button) }
    private val contentLayout by lazy { findViewById<LinearLayout>(R.id.content_layout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val state = state
        val adTagId = intent.getIntExtra("ad_tag_id", -1)
        // remove makes each handed-over tag usable once. A later onCreate with the same id gets
        // null and closes with an error.
        val adTag = adTags.remove(adTagId)

        // With no tag, these defaults are: not completed, not loaded, closing.
        state.isCompleted = adTag?.settings?.isCompleted ?: false
        state.isLoaded = adTag?.settings?.loaded ?: false
        state.isClosing = adTag?.settings?.closing ?: true
        adTag?.settings?.insets?.let { state.insets = it }
        state.adTag = adTag

        val ad = this.state.adTag
        // No tag to render: report code 3 with errorCode -1, then close before any renderer or
        // view is set up.
        if (ad == null) {
            reporter.dispatch(
                3,
                Bundle().apply {
                    putString("errorCode", "-1")
                    putString("errorMessage", "Ad tag is null.")
                }
            )
            finish()
            return
        }

        // The companion holds this activity only weakly, so it does not keep a destroyed activity
        // alive.
        reference = WeakReference(this)

        window?.let { window ->
            applyImmersiveMode(window, contentLayout)
            applyCutoutMode(window)
        }

        // The current orientation is kept unless the settings give one.
        ad.settings.orientation?.let { requestedOrientation = it }
        val renderer = when (ad) {
            is AdTag.WebContent, is AdTag.WebPage ->
                WebRenderer(ad, lifecycleScope, this) { finish() }

            is AdTag.Vast ->
                VastRenderer(ad.vastAd, reporter, this, ad.settings) { finish() }

            is AdTag.CustomView ->
                ViewRenderer(ad.view, this) { finish() }
        }
        this.state.renderer = renderer
        setContentView(this.state.renderer.view)
        this.state.renderer.start()
        // Insets are added to the existing margins so the close button stays clear of system bars
        // and cutouts.
        closeButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(
                closeButton.marginLeft + this@FullscreenRendererActivity.state.insets.left,
                closeButton.marginTop + this@FullscreenRendererActivity.state.insets.top,
                closeButton.marginRight + this@FullscreenRendererActivity.state.insets.right,
                closeButton.marginBottom + this@FullscreenRendererActivity.state.insets.bottom
            )
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back while not visible is swallowed. Completed and skippable closes or skips, then
        // default handling. Rewarded and loaded asks to confirm. Neither rewarded nor skippable
        // skips. Any other case reports code 6 and falls through to default handling.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (!state.isVisible) {
                    return true
                } else {
                    when {
                        state.isCompleted && state.renderer.isSkippable -> {
                            state.closeOrSkip()
                            return super.onKeyDown(keyCode, event)
                        }

                        state.renderer.isRewarded && state.isLoaded -> {
                            showExitDialog(this) { finish() }
                            return true
                        }

                        state.renderer.isRewarded.not() && state.renderer.isSkippable.not() -> {
                            state.renderer.skipped()
                            return true
                        }

                        else -> reporter.dispatch(6, null)
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Cutout and immersive settings are applied again after every configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyCutoutMode(window)
        applyImmersiveMode(window, contentLayout)
    }

    override fun onResume() {
        super.onResume()
        state.renderer.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        // The renderer is not paused while the activity is finishing.
        if (isFinishing) return
        state.renderer.onPause()
    }

    private fun applyCutoutMode(window: Window?) {
        // layoutInDisplayCutoutMode exists only from API 28, and it is applied only while
        // isClosing is set.
        if (state.isClosing && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            window?.attributes?.let { attributes ->
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    private fun showExitDialog(context: Context, callback: () -> Unit) {
        val theme = com.ixtenix.inventory.renderer.ads.R.style.DialogTheme
        val wrapper = ContextThemeWrapper(context, theme)

        val dialog = AlertDialog.Builder(wrapper)
            .setTitle(context.getString(com.ixtenix.inventory.renderer.ads.R.string.vast_error_dialog_title))
            .setMessage(context.getString(com.ixtenix.inventory.renderer.ads.R.string.vast_error_dialog_message))
            .setCancelable(false)
            .setPositiveButton(context.getString(com.ixtenix.inventory.renderer.ads.R.string.vast_error_dialog_yes)) { _, _ ->
                callback.invoke()
            }
            .setNegativeButton(context.getString(com.ixtenix.inventory.renderer.ads.R.string.vast_error_dialog_no)) { _, _ ->
                onResume()
            }
            .create()

        // Keep the dialog unfocusable while showing so the system bars stay hidden
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        dialog.show()
        dialog.window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
            }
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        // Focus comes back only after the bars are hidden, so the buttons take input.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // The renderer is paused while the dialog is open. The No button resumes it through
        // onResume.
        onPause()
    }

    /**
     * Runs on Main because it changes views. lifecycleScope cancels it once the activity is
     * destroyed.
     */
    private fun showCloseButtonWithSkipAction(action: () -> Unit): Job =
        lifecycleScope.launch(Dispatchers.Main) {
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener { action.invoke() }
        }

    /**
     * A null duration runs the action at once. If the activity is destroyed first, the action
     * never runs.
     */
    fun launchCoroutine(duration: Duration?, action: () -> Unit): Job {
        return lifecycleScope.launch {
            duration?.let { delay(it) }
            action.invoke()
        }
    }

    companion object FullscreenLauncher {
        // Ad tags handed over to the activity, keyed by their hash code
        private val adTags = LinkedHashMap<Int, AdTag>()
        private var reference: WeakReference<FullscreenRendererActivity>? = null

        /**
         * Only the hash code goes in the intent, and the tag itself waits in adTags until onCreate
         * removes it. A tag with an equal hash code overwrites a waiting one.
         */
        fun newInstance(
            parent: Activity,
            adTag: AdTag,
            receiver: CallbackSender = CallbackSender()
        ) {
            adTag.settings.callbackSender = receiver
            val hashCode = adTag.hashCode()
            val intent = Intent(parent, FullscreenRendererActivity::class.java)
            intent.putExtra("ad_tag_id", hashCode)
            adTags[hashCode] = adTag
            parent.startActivity(intent)
        }
    }
}
