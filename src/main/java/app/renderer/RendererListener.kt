package app.renderer

import android.os.Bundle

/** Told of an ad renderer's progress; each callback does nothing unless overridden. */
interface RendererListener {
    /**
     * An event of the ad's event bus, as renderers send them: 0 loaded, 1 load failed, 2 shown,
     * 3 show failed, 4 clicked, 5 completed (reward earned), 6 dismissed. Failures carry
     * "errorMessage" in data.
     */
    fun onEvent(event: Int, data: Bundle?) {
        val message = data?.getString("errorMessage") ?: ""
        when (event) {
            0 -> onLoaded()
            1 -> onRendererError(message)
            2 -> onShown()
            3 -> onShowError(message)
            4 -> onClicked()
            5 -> onCompleted()
            6 -> onDismissed()
        }
    }

    fun onLoaded() {}

    fun onShown() {}

    fun onClicked() {}

    fun onCompleted() {}

    fun onDismissed() {}

    fun onRendererError(errorMessage: String) {}

    fun onShowError(errorMessage: String) {}

    /** The ad's impression, by its placement and event ids. */
    fun onImpression(placementId: String, eventId: String) {}

    /** The user left the app from the ad. */
    fun onLeftApplication() {}
}
