package ads.selection

import ads.model.AdType

object AdStopGate {

    fun isAdTypeStopped(adType: AdType): Boolean {
        val expiryTime: Long? = StoppedAdRule.stoppedAdTypes[adType]

        // A per-type stop blocks only until its expiry time. The global selection stop always
        // blocks.
        if (expiryTime != null) {
            return expiryTime > System.currentTimeMillis() || StoppedAdRule.isSelectionStopped
        } else {
            return StoppedAdRule.isSelectionStopped
        }
    }

}
