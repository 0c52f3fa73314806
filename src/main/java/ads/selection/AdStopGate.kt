/*
 * A global selection stop always wins. Otherwise an ad type counts as stopped only while its
 * stored expiry time, in milliseconds, is in the future.
 */
package ads.selection

import ads.model.AdType

object AdStopGate {

    fun isAdTypeStopped(adType: AdType): Boolean {
        val expiryTime: Long? = StoppedAdRule.stoppedAdTypes[adType] as Long?

        if (expiryTime != null) {
            return expiryTime > System.currentTimeMillis() || StoppedAdRule.selectionStopped
        } else {
            return StoppedAdRule.selectionStopped
        }
    }

}
