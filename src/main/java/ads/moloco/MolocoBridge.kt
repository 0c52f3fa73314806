/*
 * Initializes the Moloco SDK and fetches bid tokens. Initialization reports through the
 * ResumeHandler, either at once or later through MolocoInitCallback, and hands PrivacyUpdater to
 * the caller's action before the SDK call. Bid tokens are fetched by suspending until
 * BidTokenCallback resumes.
 */
package ads.moloco

import ad.adapter.CallbackAction
import ad.adapter.ResumeHandler
import android.app.Activity
import android.content.Context
import ads.api.InitOutcome
import ads.api.InitSuccess
import bidding.BidTokenError
import bidding.BidTokenResult
import bidding.BidTokenSuccess
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.init.MolocoInitParams
import ads.placement.PlacementData
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Thin wrapper over the Moloco SDK.
 */
object MolocoBridge {

  fun initialize(
    activity: Activity,
    placements: PlacementData,
    onResult: ResumeHandler,
    action: CallbackAction
  ) {
    // An SDK that is already initialized reports success at once, without invoking the action.
    if (Moloco.isInitialized()) {
      onResult(InitSuccess)
      return
    }
    val appKey = placements.appKey
    if (appKey.isBlank()) {
      onResult(InitOutcome.InitError("0", "Moloco appKey is empty"))
      return
    }
    // Hand the privacy handler to the caller
    action(PrivacyUpdater)

    // Initialize the SDK
    runCatching {
      // A synchronous throw is reported as an InitError with code "0" and the exception message,
      // which may be null. A normal outcome arrives through MolocoInitCallback.
      Moloco.initialize(
        MolocoInitParams(activity.applicationContext, appKey, MediationInfo("o7")),
        MolocoInitCallback(onResult)
      )
    }.onFailure { ex ->
      onResult(
        InitOutcome.InitError(
          "0",
          ex.message
        )
      )
    }
  }

  /**
   * Success puts the token under "buyeruid" and failure puts the message under "token_error", so
   * the "Moloco" entry always holds one inner pair.
   */
  internal suspend fun bidderTokenMap(context: Context): Map<String, Map<String, String>> =
    when (val result = getBidderToken(context)) {
      is BidTokenSuccess -> mapOf(
        "Moloco" to
        mapOf("buyeruid" to result.token)
      )
      is BidTokenError   -> mapOf(
        "Moloco" to
        mapOf("token_error" to result.message)
      )
    }

  /** Grab a BidToken for bidding flows. */
  private suspend fun getBidderToken(context: Context): BidTokenResult =
    suspendCancellableCoroutine { cont ->
      Moloco.getBidToken(
        MediationInfo("o7"),
        context.applicationContext,
        BidTokenCallback(cont)
      )
    }
}
