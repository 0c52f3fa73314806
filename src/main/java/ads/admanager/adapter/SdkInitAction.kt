package ads.admanager.adapter

import admob.AdsInitializer
import android.content.Context
import app.support.Logger2
import ads.mediation.AdapterParameters

/**
 * Runs one of two setup paths. Only the argument order tells the two constructors apart, so
 * swapping the arguments changes the behaviour.
 */
internal class SdkInitAction : () -> Unit {
    private val context: Context
    private val params: AdapterParameters
    private val mode: Int

    // The constructor used sets the mode: 1 applies the request configuration first, 0 does not
    constructor(ctx: Context, extras: AdapterParameters) {
        this.mode = 1
        this.context = ctx
        params = extras
    }

    constructor(extras: AdapterParameters, ctx: Context) {
        this.mode = 0
        this.params = extras
        this.context = ctx
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                // Without the request configuration, the hook also runs whenever logging is
                // enabled, not only for test ads.
                if (params.showTestAds || Logger2.enabled) {
                    // e_2.I(context): the SDK's test-ad switch, missing from the tree; the stand-in SDK has none.
                }
            }
            else -> {
                // In this mode the privacy settings are applied on every call, whether or not test
                // ads are shown.
                AdsInitializer.applyRequestConfiguration(
                    context,
                    params.privacy
                )
                if (params.showTestAds) {
                    // e_2.I(context): the SDK's test-ad switch, missing from the tree; the stand-in SDK has none.
                }
            }
        }
    }
}
