/*
 * Shows fullscreen ad content in its own activity. The companion's start stores the content in a
 * static map keyed by its hash code and puts only that key in the intent. onCreate removes the
 * content from the map, keeps it in a FullscreenViewModel, and builds a RendererController for
 * RendererParams or a FullscreenAdPresenter for anything else. It then sets the renderer's layout
 * and starts it. Resume, pause, configuration changes and the back key are passed to that
 * renderer, while result codes go to the CallbackSender stored in the content's settings.
 */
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
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import android.app.AlertDialog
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
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ads.fullscreen2.CallbackSender
import ads.fullscreen2.FullscreenViewModel
import app.mraid.FullscreenAdPresenter
import app.fullscreen.PresenterListener
import app.presenter.AdResultReceiver
import app.renderer.RendererController
import com.ixtenix.inventory.renderer.common.presenter.RendererParams
import android.os.ResultReceiver
import app.ui.logging.enableEdgeToEdge as applyImmersiveMode

class FullscreenRendererActivity : ComponentActivity() {

    /**
     * Holds the tag, renderer, insets and the loaded, visible and completed flags that the
     * callbacks below read.
     */
    private val state by viewModels<FullscreenViewModel>()

    private val resultLauncher =
        // The contract class h.g_2 was missing from the tree; the callback ignores the result, so
        // it is the plain start-for-result contract.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            showCloseButtonWithSkipAction { finish() }
        }

    // Reports go to the receiver that start() put in the content's settings.
    private val reporter get() = state.adTag?.settings?.receiver ?: CallbackSender()
    /**
     * Looked up on first use, which comes after setContentView near the end of onCreate, so the
     * button is part of the renderer's layout by then.
     */
    private val closeButton by lazy { findViewById<AppCompatImageView>(R.id.close_button) }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val state = state
        // A missing extra gives -1. remove takes the content out of the static map, so each
        // handed-over tag reaches one activity only.
        val adTagId = intent.getIntExtra("ad_tag_id", -1)
        val adTag = adTags.remove(adTagId)

        // Not completed or loaded until the presenter says so; the cutout is used when the
        // settings ignore the safe area (and by default with no tag).
        state.ignoreSafeArea = adTag?.settings?.isIgnoreSafeArea ?: true
        adTag?.settings?.insets?.let { state.insets = it }
        state.adTag = adTag

        val ad = this.state.adTag
        if (ad == null) {
            // With no tag held, reporter falls back to a new CallbackSender, so this error code 3
            // goes to that sender and not to a caller's receiver.
            reporter.send(
                3,
                Bundle().apply {
                    putString("errorCode", "-1")
                    putString("errorMessage", "Ad tag is null.")
                }
            )
            finish()
            return
        }

        // Weak, so the companion's reference does not keep a finished activity alive.
        activityReference = WeakReference(this)

        window?.let { window ->
            window.applyImmersiveMode(window.decorView)
            applyCutoutMode(window)
        }

        // The orientation is changed only when the settings give one.
        ad.settings.orientation?.let { requestedOrientation = it }
        // The presenter calls back with the shown content, or with null once the reward is granted.
        val listener = PresenterListener { result ->
            if (result == null) state.isCompleted = true else { state.isLoaded = true; state.isVisible = true }
        }
        // A VAST ad is presented by its renderer controller, an MRAID ad by its presenter.
        val renderer = if (ad is RendererParams) {
            // Result codes from the controller are forwarded unchanged to the receiver that start
            // placed in the settings.
            RendererController(ad.controller, AdResultReceiver { code, data -> reporter.send(code, data) }, this, ad.settings, listener)
        } else {
            FullscreenAdPresenter(ad, this, listener)
        }
        this.state.renderer = renderer
        // The renderer's layout supplies the close_button that closeButton finds below.
        setContentView(renderer.layoutId)
        this.state.renderer.start()
        // The safe-area insets are added to the button's own margins, so a 16 px top margin with a
        // 24 px top inset becomes 40 px.
        closeButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(
                closeButton.marginLeft + this@FullscreenRendererActivity.state.insets.left,
                closeButton.marginTop + this@FullscreenRendererActivity.state.insets.top,
                closeButton.marginRight + this@FullscreenRendererActivity.state.insets.right,
                closeButton.marginBottom + this@FullscreenRendererActivity.state.insets.bottom
            )
        }
    }

    /**
     * Back is swallowed until content is visible. Visible content that is completed and closable
     * is closed or skipped, then default back handling runs. A loaded rewarded ad asks for
     * confirmation first. A non-rewarded ad that cannot yet close is closed by the renderer. Any
     * other case reports code 6 and falls through to default handling. For example, a loaded
     * rewarded ad that is not completed shows the dialog and consumes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (!state.isVisible) {
                    return true
                } else {
                    when {
                        state.isCompleted && state.renderer.canClose() -> {
                            state.closeOrSkip()
                            return super.onKeyDown(keyCode, event)
                        }

                        state.renderer.isRewarded && state.isLoaded -> {
                            showExitDialog(this) { state.renderer.close() }
                            return true
                        }

                        state.renderer.isRewarded.not() && state.renderer.canClose().not() -> {
                            state.renderer.close()
                            return true
                        }

                        else -> reporter.send(6, null)
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Both steps are repeated because the new configuration can reset the window's cutout mode and
     * bar visibility.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyCutoutMode(window)
        window.applyImmersiveMode(window.decorView)
    }

    override fun onResume() {
        super.onResume()
        state.renderer.resume(this)
    }

    override fun onPause() {
        super.onPause()
        // A finishing activity skips the renderer's pause.
        if (isFinishing) return
        state.renderer.onPause()
    }

    private fun applyCutoutMode(window: Window?) {
        // layoutInDisplayCutoutMode exists only from API 28, and it is applied only while
        // ignoreSafeArea is set.
        if (state.ignoreSafeArea && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations into the
            // cutout area.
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

    /**
     * Pauses the renderer while the dialog is open. Yes runs callback, which is renderer.close
     * from the back handler. No resumes the renderer through this activity's onResume.
     */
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
        // The dialog is shown while it is still unfocusable, and its window's system bars are
        // hidden before focus is allowed.
        dialog.show()
        dialog.window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
            }
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        // Cleared once the bars are hidden so the dialog can take focus and key input again.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // Goes through this activity's onPause, so the renderer is paused unless the activity is
        // finishing.
        onPause()
    }

    /**
     * Used by the result callback. It reveals the close button and makes a tap run action, which
     * is finish there.
     */
    private fun showCloseButtonWithSkipAction(action: () -> Unit): Job =
        lifecycleScope.launch(Dispatchers.Main) {
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener { action.invoke() }
        }

    /**
     * A null duration runs action at once. The job belongs to lifecycleScope, so it is cancelled
     * when the activity is destroyed.
     */
    fun launchCoroutine(duration: Duration?, action: () -> Unit): Job {
        return lifecycleScope.launch {
            duration?.let { delay(it) }
            action.invoke()
        }
    }

    companion object FullscreenLauncher {
        // Ad tags handed over to the activity, keyed by their hash code
        private val adTags = LinkedHashMap<Int, RendererContent>()
        /**
         * Set only by onCreate, and only once a tag was found.
         */
        var activityReference: WeakReference<FullscreenRendererActivity>? = null
            private set

        fun start(
            parent: Activity,
            adTag: RendererContent,
            receiver: CallbackSender = CallbackSender()
        ) {
            // The receiver is written into the settings so that reporter can reach it inside the
            // activity.
            adTag.settings.receiver = receiver
            val hashCode = adTag.hashCode()
            val intent = Intent(parent, FullscreenRendererActivity::class.java)
            intent.putExtra("ad_tag_id", hashCode)
            // The content is stored before the activity starts, so onCreate can find it by the key
            // in the intent.
            adTags[hashCode] = adTag
            parent.startActivity(intent)
        }

        /** Shows a VAST ad's [params] like [start]; its events go to [receiver]. */
        internal fun launch(parent: Activity, params: RendererParams, receiver: ResultReceiver) =
            start(parent, params, CallbackSender { code, data -> receiver.send(code, data) })
    }
}
