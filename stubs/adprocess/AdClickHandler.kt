// Stand-in for the BidMachine SDK's click handler (the SDK isn't served): the ad process whose click is
// being verified, with only the members that the project calls.
package adprocess

import io.bidmachine.AdProcessCallback

class AdClickHandler(private val adProcessCallback: AdProcessCallback) {
    /** Whether a click is being handled; finishClick ends it. */
    @Volatile var clickInProgress: Boolean = true
        private set

    fun getAdProcessCallback(): AdProcessCallback = adProcessCallback

    companion object {
        @JvmStatic
        fun finishClick(handler: AdClickHandler) {
            handler.clickInProgress = false
        }
    }
}
