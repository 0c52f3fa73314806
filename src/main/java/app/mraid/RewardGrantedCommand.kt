/*
 * Singleton command the bridge emits for "rewardGranted"; it carries no parameters.
 */
package app.mraid

data object RewardGrantedCommand : MraidCommand("") {
    override fun toString(): String = "RewardGranted"
}
