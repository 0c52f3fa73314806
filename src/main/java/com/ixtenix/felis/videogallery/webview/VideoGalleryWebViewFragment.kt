/*
 * Shows a video gallery in a web view and, once the view exists, asks the inherited orientation
 * sensor to observe orientation using a fullscreen controller bound to the web view.
 */
package com.ixtenix.felis.videogallery.webview

import android.os.Bundle
import android.view.View
import com.ixtenix.felis.ui.webview.WebViewFragment
import app.fullscreen.FullscreenController

class VideoGalleryWebViewFragment : WebViewFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The controller gets the same activity and web view, and the fragment is passed as the
        // owning second argument.
        orientationSensor.observeOrientation(
            requireActivity(), this,
            FullscreenController(requireActivity(), webView)
        )
    }

}
