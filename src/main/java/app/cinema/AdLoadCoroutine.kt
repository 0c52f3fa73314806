package app.cinema

import androidx.fragment.app.FragmentActivity
import app.remoteconfig.ConfigRepositoryImpl
import app.remoteconfig.getCinemaConfig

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
            // The same resolved id is used both to pick the handler and as the url it opens; the
            // result counts as a success when a video was watched to its end.
            val handler = InterstitialManager.factory.createHandler(activity, url)
            if (handler != null) {
                handler.open(url, placement) { onExit(CinemaInterstitialResult(it != null, url)) }
            } else {
                onFail.invoke()
            }
        } else
            onFail.invoke()
    }
}
