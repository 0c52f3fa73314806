package app.cinema

import androidx.fragment.app.FragmentActivity
import app.remoteconfig.ConfigRepositoryImpl

class AdLoadCoroutine(
    private val adUnitId: String?,
    private val onFail: () -> Unit,
    private val activity: FragmentActivity,
    private val placement: String?,
    private val onExit: (CinemaInterstitialResult) -> Unit,
) {
    /**
     * onFail runs when no id resolves or the factory returns no handler; otherwise the handler
     * decides when onExit fires.
     */
    suspend operator fun invoke() {
        // A non-blank id given by the caller wins over the one from the config
        val url = adUnitId?.takeUnless { it.isBlank() }
            ?: (InterstitialManager.config as ConfigRepositoryImpl).getCinemaConfig()?.providerId
        if (url != null) {
            // The same resolved id is used both to pick the handler and as the url it opens.
            val handler = InterstitialManager.factory.createHandler(activity, url)
            if (handler != null) {
                handler.open(url, placement) { onExit(it) }
            } else {
                onFail.invoke()
            }
        } else
            onFail.invoke()
    }
}
