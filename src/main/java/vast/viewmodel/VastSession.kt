/*
 * Bundles a VAST controller, renderer settings and a result dispatcher under a random UUID session
 * id. isReady starts as false and is exposed read-only as readyState.
 */
package vast.viewmodel

import adresult.ResultDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ads.vast.preload.VastController
import renderer.RendererSettings2
import java.util.UUID

class VastSession(
    val controller: VastController,
    val adData: RendererSettings2,
    val presenter: ResultDispatcher
) {
    val sessionId: String = UUID.randomUUID().toString()
    val isReady: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val readyState: StateFlow<Boolean> = isReady.asStateFlow()
}
