/*
 * Bundles a bid response, activity and callback so that run() loads them into the interstitial
 * adapter's renderer through an AdEventForwarder.
 */
package ads.rtb.adapter

import ads.api.AdEventHandler
import android.app.Activity
import rtb.AdResponse2

internal class InterstitialShowJob(
    private val adapter: InterstitialAdapter,
    private val rtbContext: AdResponse2,
    private val activity: Activity,
    private val callback: AdEventHandler) {
    fun run() {
        adapter.adapter.load(rtbContext, activity, AdEventForwarder(callback, 0))
    }
}
