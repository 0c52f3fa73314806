package fullscreen

import adprocess.ProcessHandle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import io.bidmachine.AdProcessCallback
import networkad.ProcessShowListener
import networkad.ShowListener
import sdkerrors.SdkError

/**
 * Full-screen events of a GAM interstitial or rewarded ad shown for [showListener] (kind 1, the
 * only one created). A failed show reaches the ad process's callback, as the adapters' own
 * not-loaded path does; the show listener has no other event that the project calls.
 */
class FullScreenCallback(@JvmField val showListener: ShowListener, @JvmField val kind: Int) : FullScreenContentCallback() {
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        (((showListener as ProcessShowListener).handle as ProcessHandle).callback as AdProcessCallback)
            .processShowFail(SdkError(SdkError.INTERNAL, error.code, error.message))
    }
}
