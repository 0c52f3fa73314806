/*
 * Shows a URL taken from the navigation arguments in a WebView, with a close button and a progress
 * bar, and handles back presses for that page. onCreate resolves its services and may lock the
 * screen orientation. onCreateView builds the layout, sets up the chrome and page clients and
 * starts the first load. onViewCreated attaches a connectivity listener that stays until
 * onDestroyView. A placement config can supply a click URL that replaces the first page, and the
 * consent check decides whether multiple windows and an assets check are enabled.
 */
package com.ixtenix.felis.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import app.network2.ConnectivityObserver
import app.ads.callback.ConsentManager
import databinding.WebViewBinding
import app.di.ServiceLocator
import helper.FragmentHelper
import kotlinx.coroutines.launch
import app.navigation.findNavController
import navigation.BackPressHandler
import app.util.ChinaRegionCheck
import obstructions.ScreenConfigContainer
import obstructions.ScreenConfigLoader
import orientation.OrientationObserver
import app.network6.JsonParser
import util.onExit
import web.ActivityConfig
import web.ActivityWebViewClient
import web.WebViewModel

open class WebViewFragment : Fragment(), BackPressHandler {

    private var binding: WebViewBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because binding is null at those
     * times.
     */
    internal val fragmentBinding get() = binding!!

    internal lateinit var progressBar: ProgressBar
    private lateinit var webViewFragmentItem: WebView
    /**
     * Set at the end of onCreateView to the same WebView as webViewFragmentItem. The connectivity
     * callback, the lifecycle methods and back handling all read it, so they must not run before
     * the view is built.
     */
    internal lateinit var webView: WebView
    internal lateinit var webChromeClient: ActivityConfig
    private lateinit var fragmentHelper: FragmentHelper
    private lateinit var connectivityObserver: ConnectivityObserver
    private lateinit var compliance: ConsentManager
    internal lateinit var closeButton: ImageView
    private lateinit var activityHelper: ScreenConfigContainer
    private lateinit var settingsStore: JsonParser
    internal val jsonParser: JsonParser get() = settingsStore
    /**
     * Checked by onBackPressed: while this is true, back neither hides the custom view nor moves
     * back in web history.
     */
    var inCustomView: Boolean = false
    internal val orientationSensor = OrientationObserver()

    private val viewModel: WebViewModel by navArgs()

    // The store that loaded a placement's config is missing from the tree, and nothing tells where
    // its click URL comes from: the load fails, so viewModel.url stays loaded.
    private fun JsonParser.loadPlacementConf(): Result<PlacementConf> = Result.failure(UnsupportedOperationException("No placement config store"))
    private class PlacementConf(val clickUrl: String?)
    /**
     * Runs on each connectivity change. Losing the connection hides any custom view shown by the
     * chrome client, hides the close button and disables the WebView. Regaining it shows the close
     * button and enables the WebView again.
     */
    private val connectivityCallback = ConnectivityObserver.Callback { isConnected ->
        if (isConnected) {
            closeButton.visibility = View.VISIBLE
        }
        else {
            if (webChromeClient.customViewCallback != null) {
                webChromeClient.customViewCallback?.onCustomViewHidden()
            }
            closeButton.visibility = View.GONE
        }
        webView.isEnabled = isConnected
    }

    /**
     * True only outside the region that ChinaRegionCheck detects, and only when the consent config
     * marks this placement. It is read when the chrome client is built and again for the
     * multiple-windows setting.
     */
    private fun isDataConsentRequired(): Boolean {
        return (!ChinaRegionCheck.isChinaGeneral(requireContext()) && compliance.getConfig().forPlacement(viewModel.placementId).value)
    }

    /**
     * Returns true when the press is handled here, either by hiding a custom view or by going back
     * in web history. Otherwise it hides the soft keyboard, calls onExit on the activity and
     * returns false.
     */
    override fun onBackPressed(): Boolean {
        return when {
            !inCustomView && webChromeClient.customViewCallback != null -> {
                webChromeClient.customViewCallback?.onCustomViewHidden()
                true
            }
            !inCustomView && webView.canGoBack() -> {
                webView.goBack()
                true
            }
            else -> {
                (requireActivity().currentFocus)?.let { focused ->
                    requireActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ).let {
                        (it as InputMethodManager).hideSoftInputFromWindow(focused.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
                requireActivity().onExit()
                false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ServiceLocator.getDependencies()
        val context = requireActivity()

        fragmentHelper = FragmentHelper()

        connectivityObserver = component.connectivityObserver()
        compliance = component.complianceCheckerProvider.get()
        activityHelper = ScreenConfigLoader.from(context)
        settingsStore = component.jsonParser()

        // Applied in onCreate, so the orientation is requested before the view is built.
        if (viewModel.lockOrientation) {
            requireActivity().requestedOrientation = viewModel.requestedOrientation
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        requireActivity().findNavController().registerObserver(viewLifecycleOwner, this)

        val newBinding = WebViewBinding.inflate(inflater, container)
        binding = newBinding
        newBinding.apply {
            backgroundView.setBackgroundResource(2131100109)

            // Binds the web view item layout, failing on the first missing child view
            val itemView = inflater.inflate(2131558670, container, false)
            val itemCloseButton = ViewBindings.findChildViewById<ImageView>(itemView, 2131363319)
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(2131363319))
            // The root of the item layout must be a FrameLayout, or this cast throws.
            val itemRoot = itemView as FrameLayout
            val itemWebView = ViewBindings.findChildViewById<WebView>(itemView, 2131363323)
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(2131363323))
            val itemProgressBar = ViewBindings.findChildViewById<ProgressBar>(itemView, 2131363324)
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(2131363324))

            itemRoot.setBackgroundResource(2131100131)

            // A hidden container handed to the chrome client for custom views. It is added to the
            // item root so that it sits in the view tree.
            val viewForWebChromeClient = FrameLayout(requireContext()).apply {
                visibility = View.GONE
            }

            itemRoot.addView(viewForWebChromeClient)

            val activity = requireActivity()

            closeButton = itemCloseButton
            webViewFragmentItem = itemWebView
            progressBar = itemProgressBar

            webChromeClient = ActivityConfig(
                parentActivity = activity,
                initWebView = webViewFragmentItem,
                closeButton = closeButton,
                viewForWebChromeClient = viewForWebChromeClient,
                assetsCheckEnabled = isDataConsentRequired()
            )

            with(webViewFragmentItem) {
                // The qualified name is needed because inside with, a bare webChromeClient would
                // refer to the WebView's own property.
                webChromeClient = this@WebViewFragment.webChromeClient

                // Both callbacks show the close button and hide the progress bar, and the error
                // path also replaces the page with empty HTML. They use the webView field, which
                // is assigned further down before either callback can run.
                webViewClient = ActivityWebViewClient(
                    activity = activity,
                    onPageLoaded = {
                        closeButton.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE
                    },
                    onPageLoadError = {
                        closeButton.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE
                        webView.loadData("", "text/html", null)
                    }
                )
                scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

                settings.run {
                    @SuppressLint("SetJavaScriptEnabled")
                    javaScriptEnabled = true
                    // Multiple windows are enabled only when data consent is required for this
                    // placement.
                    setSupportMultipleWindows(isDataConsentRequired())
                    mediaPlaybackRequiresUserGesture = false
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                }
                isFocusable = true

                // The navigation URL is loaded first, and a click URL found later replaces it.
                loadUrl(viewModel.url)

                webView = this
            }

            closeButton.setOnClickListener {
                requireActivity().onExit()
            }

            // Stays visible until the page either loads or fails.
            progressBar.visibility = View.VISIBLE

            if (viewModel.loadInitialData) {
                // Runs in the view's lifecycle scope, so it is cancelled together with the view.
                // No load happens when the config fails or has no click URL.
                viewLifecycleOwner.lifecycleScope.launch {
                    val clickUrl = settingsStore.loadPlacementConf().getOrNull()?.clickUrl

                    if (clickUrl != null) {
                        webView.loadUrl(clickUrl)
                    }
                }
            }

            // Places the configured item layout into the binding's content container.
            contentContainer.addView(itemRoot)
        }

        return newBinding.root
    }

    /**
     * The listener is removed first so that no callback touches the WebView after it is destroyed.
     * The WebView is detached from its parent before destroy, and binding is cleared so that
     * fragmentBinding fails afterwards.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        connectivityObserver.removeListener(connectivityCallback)
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        binding = null
    }

    /**
     * Pause and resume are forwarded so the WebView follows the fragment's lifecycle.
     */
    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This does not depend on loadInitialData, so if both flags are set, both paths run. This
        // path also refreshes the multiple-windows setting before it loads.
        if (viewModel.loadOnViewCreated) {
            viewLifecycleOwner.lifecycleScope.launch {
                val clickUrl = settingsStore.loadPlacementConf().getOrNull()?.clickUrl

                if (clickUrl != null) {
                    webView.settings.setSupportMultipleWindows(isDataConsentRequired())
                    webView.loadUrl(clickUrl)
                }
            }
        }

        // Added only after the view exists, because the callback uses closeButton, webChromeClient
        // and webView; it is removed again in onDestroyView.
        connectivityObserver.addListener(connectivityCallback)
    }
}
