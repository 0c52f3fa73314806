/*
 * Drives a loading overlay through the engine's loading-screen binding. showLoadingScreen inflates
 * the layout into the activity's loading container and wires it into the LoadingScreenImpl,
 * setProgress and setProgressText update it, showPostLoadingDialog runs the stored post-loading
 * step, and hide removes the overlay. The loading phase fills the first 90% of the bar and the
 * post-loading step fills the last 10%. hide clears the screen reference. After that, setProgress
 * and setProgressText throw IllegalStateException, while the post-loading progress and
 * configuration handlers just return. isShowing stays true until the post-loading step finishes,
 * whether or not hide was called.
 */
package app.loadingscreen

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import di.AppDependencies
import app.engine.bridge.EngineListener
import app.loading.LoadingScreenPrefsProvider
import app.loading.ServiceProvider
import app.loading.screen.LoadingScreen
import app.loading.screen.LoadingScreenImpl
import app.loading.ui.LoadingScreenViews
import app.performance.LoadingConfig
import app.prefs.RepositoryProvider
import app.promotion.LoadingDialog
import app.promotion.impl.LoadingDialogImpl
import app.auth.AuthController
import androidx.viewbinding.ViewBindings
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.loadingscreen.core.R
import com.ixtenix.felis.loadingscreen.core.ui.OutlineTextView
import com.ixtenix.felis.loadingscreen.core.ui.ProgressBarView
import dagger.internal.DoubleCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class LoadingScreenController(
    private val engine: EngineBinding,
    private val environment: EngineListener,
    private val context: Context,
    private val activity: FragmentActivity,
    private var screen: LoadingScreen?,
    private val dialog: LoadingDialog?,
    private val config: LoadingConfig,
    private val scope: CoroutineScope,
) : LoadingScreenBinding {
    /**
     * Becomes false only when the post-loading dialog reports finish. Hiding the screen does not
     * set it.
     */
    override fun isShowing(): Boolean = !loadingDone.get()
    private val loadingDone: AtomicBoolean = AtomicBoolean(false)

    private var dismissed = false
    /**
     * Stored by showLoadingScreen and used once by showPostLoadingDialog, which clears it. A
     * second call without a new showLoadingScreen does nothing.
     */
    private var postLoadingCallback: AuthController? = null

    override fun showLoadingScreen(
        activity: FragmentActivity,
        postLoading: AuthController
    ) {
        postLoadingCallback = postLoading
        // Set-up happens only when a screen exists, and the cast throws if it is not a
        // LoadingScreenImpl. The activity passed here takes the place of the constructor's for
        // this set-up, and its lifecycleScope becomes the scope for all later view updates.
        this.screen?.let {
            val impl = it as LoadingScreenImpl
            impl.activity = activity
            impl.scope = activity.lifecycleScope

            val contentView = LayoutInflater.from(activity).inflate(R.layout.loading_screen, null, false)
            val loadingText =
                ViewBindings.findChildViewById<OutlineTextView>(contentView, R.id.loading_text)
            // The progress view is looked up only when the text view was found, so a null here
            // means either view may be missing.
            val loadingProgress = loadingText?.let {
                ViewBindings.findChildViewById<ProgressBarView>(contentView, R.id.progress)
            }

            // The error names the resource of the first missing view, checking the text view
            // before the progress view.
            if (loadingText == null || loadingProgress == null) {
                val missingId =
                    if (loadingText == null) R.id.loading_text else R.id.progress
                val missingName = contentView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + missingName)
            }

            impl.binding = LoadingScreenViews(contentView as ConstraintLayout, loadingText, loadingProgress)
            impl.imgBackground = contentView.findViewById(R.id.background)
            impl.overlayParent = activity.findViewById(R.id.root)
            val overlay: FrameLayout = activity.findViewById(R.id.loading_screen_container)
            impl.overlayHost = overlay
            // The overlay is attached to the activity container at once. hideLoading later removes
            // this same root view.
            overlay.addView(impl.binding.root)

            val appDependencies = AppDependencies.get()

            val serviceProvider = ServiceProvider(appDependencies, 0)
            val dataProvider = LoadingScreenPrefsProvider(serviceProvider)
            // The repository is wrapped lazily, so the prefs provider is resolved only when
            // something first calls get(), as hideLoading does.
            impl.repository = DoubleCheck.lazy(RepositoryProvider(DoubleCheck.provider(dataProvider)))
        }
    }

    override fun setProgress(progress: Float) {
        val impl = screen as LoadingScreenImpl?
            ?: throw IllegalStateException("Loading screen implementation is missing")

        // Loading progress is scaled into the first 90% of the bar: 0.5 becomes 0.45 and 1.0
        // becomes 0.9. The view update is posted on the screen's scope.
        val scaledProgress = progress * 0.9f
        impl.scope.launch {
            impl.binding.progressView.setProgress(scaledProgress)
        }
    }

    override fun setProgressText(text: String, color: Int, outline: Int) {
        "'$text', color:'$color', outline:'$outline'".let {
            FelisErrorReporting.reportBreadcrumb("LoadingScreenBinding", it)
        }

        val impl = screen as LoadingScreenImpl?
            ?: throw IllegalStateException("Loading screen implementation is missing")

        impl.applyText(text, color, outline)
    }

    override fun showPostLoadingDialog() {
        // Returns without action when no post-loading step is stored.
        val callback = postLoadingCallback ?: return
        callback.runWithProgress(
            onFinish = { loadingDone.set(true) },
            onProgress = this::onPostLoadingDialogProgressUpdated
        )
        postLoadingCallback = null
    }

    private fun onPostLoadingDialogProgressUpdated(progress: Float) {
        // Maps the step's 0 to 1 progress onto 0.9 to 1.0. For example, 0.5 gives 0.5 × 0.1 + 0.9
        // = 0.95. Once hide has cleared the screen, these updates are dropped.
        val impl = screen as LoadingScreenImpl? ?: return
        // Post-loading progress fills the remaining part of the bar after 90%
        val totalProgress = progress * (1f - 0.9f) + 0.9f
        impl.scope.launch {
            impl.binding.progressView.setProgress(totalProgress)
        }
    }

    override fun hide() {
        FelisErrorReporting.reportBreadcrumb("LoadingScreenBinding", "hide")
        // Hiding runs in the controller's scope, not the screen's. The overlay removal inside it
        // is then posted again onto the screen's scope.
        scope.launch {
            hideLoading()
        }
    }

    private fun hideLoading() {
        // The dialog is told before the overlay is removed, and the cast assumes a
        // LoadingDialogImpl.
        dialog?.let { (it as LoadingDialogImpl).onLoadingScreenHidden() }

        val screen = this.screen ?: throw IllegalStateException("Loading screen implementation is missing")
        val impl = screen as LoadingScreenImpl

        impl.scope.launch {
            impl.overlayHost.removeView(impl.binding.root)
        }

        // When remoteDialog is set, a preference flag is written through the lazily created
        // repository. apply() writes it asynchronously.
        if (impl.remoteDialog.value) {
            impl.repository.get().preferences
                .edit()
                .putBoolean(
                    "LoadingScreen.showIapDisclaimer",
                    true
                )
                .apply()
        }

        this.screen = null
    }

    override fun onConfigurationChanged() {
        val impl = screen as LoadingScreenImpl? ?: return
        // Re-reads the background's aspect ratio from a string resource, so the value for the new
        // configuration is used. Assigning layoutParams back makes the view lay out again.
        val loadingLayout = impl.imgBackground.layoutParams as ConstraintLayout.LayoutParams
        loadingLayout.dimensionRatio = impl.activity.getString(R.string.loading_screen_background_guideline)
        impl.imgBackground.layoutParams = loadingLayout
    }
}
