package creative

import ads.mediation.AdErrorType

/** Told whether an RTB creative loaded into its renderer. */
interface RtbCreativeLoadCallback {
    fun onCreativeLoadSuccess()

    fun onCreativeLoadFailure(errorType: AdErrorType, message: String?)
}
