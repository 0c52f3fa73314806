package ads.moloco

import ad.adapter.ResumeHandler
import ads.api.InitOutcome
import com.moloco.sdk.publisher.Initialization
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import ads.api.InitSuccess

/**
 * Forwards the Moloco SDK initialization status to the given handler.
 */
class MolocoInitCallback(
  private val callback: ResumeHandler
) : MolocoInitializationListener {
  override fun onMolocoInitializationStatus(initStatus: MolocoInitStatus) {
    when (initStatus.initialization) {
      // ExtrasMaps.reportSuccess(null, 1, null, callback) was missing from the tree; inferred: it
      // hands InitSuccess to the handler. A failure reaches the handler as an InitError with code
      // "0" and the SDK's description.
      Initialization.SUCCESS ->
        callback.invoke(InitSuccess)
      Initialization.FAILURE ->
        callback.invoke(InitOutcome.InitError("0", initStatus.description))
    }
  }
}
