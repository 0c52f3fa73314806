// Stand-in for the BidMachine SDK's entry point (the SDK isn't served): the privacy flags that the project sets.
package io.bidmachine

object BidMachine {
    /** The COPPA and GDPR flags as last set; the SDK would send them with its requests. */
    @Volatile var coppaFlag: Boolean = false
        private set
    @Volatile var gdprFlag: Boolean = false
        private set

    @JvmStatic fun setCoppa(coppa: Boolean) { coppaFlag = coppa }

    @JvmStatic fun setSubjectToGDPR(subject: Boolean) { gdprFlag = subject }

    /** No SDK collects a token here: the callback gets an empty one. */
    @JvmStatic fun getBidToken(context: android.content.Context, config: AdPlacementConfig, callback: BidTokenCallback) {
        callback.onCollected("")
    }
}
