package app.ads.bridge

import ads.error.ShowError
import ads.mediation.AdErrorType
import app.rtb.creative.RtbCreativeAdapter

/**
 * Hands callbacks on to [target]; [kind] selects the role. Kind 27 serves an embedded creative
 * renderer of an RtbCreativeAdapter: failures and completion go to that adapter's callbacks.
 */
class AdCallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) {
    fun notifyLoadFailed(error: ShowError) {
        (target as RtbCreativeAdapter).rtbCreativeLoadCallback?.onCreativeLoadFailure(AdErrorType.OTHER, error.toString())
    }

    fun notifyShowFailed(error: ShowError) {
        (target as RtbCreativeAdapter).rtbCreativeRenderCallback?.onCreativeRenderFailure(error.toString())
    }

    fun onCompleted() {
        (target as RtbCreativeAdapter).rtbCreativeRenderCallback?.onCreativeRenderCompleted()
    }
}
