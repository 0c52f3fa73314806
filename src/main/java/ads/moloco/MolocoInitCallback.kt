package ads.moloco

import ad.adapter.ResumeHandler
import ads.api.InitOutcome
import com.moloco.sdk.publisher.Initialization
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import extras.ExtrasMaps

/**
 * Forwards the Moloco SDK initialization status to the given handler.
 */
class MolocoInitCallback(
  private val callback: ResumeHandler
) : MolocoInitializationListener {
  override fun onMolocoInitializationStatus(initStatus: MolocoInitStatus) {
    when (initStatus.initialization) {
      // Success goes through ExtrasMaps.reportSuccess rather than the handler directly. A failure
      // reaches the handler as an InitError with code "0" and the SDK's description.
      Initialization.SUCCESS ->
        ExtrasMaps.reportSuccess(null, 1, null, callback)
      Initialization.FAILURE ->
        callback.invoke(InitOutcome.InitError("0", initStatus.description))
    }
  }
}
