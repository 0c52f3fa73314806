// Stand-in for the Smaato SDK's interstitial delegate (the SDK isn't served): only the members that the project calls.
package com.smaato.sdk.interstitial.view

import android.app.Activity

class InterstitialAdDelegate {
    companion object {
        @JvmStatic fun n(delegate: InterstitialAdDelegate?, activity: Activity?, code: Int) {}
    }
}
