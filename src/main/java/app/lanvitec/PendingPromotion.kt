package app.lanvitec

import com.ixtenix.felis.lanvitec.dreambubble.data.ActionType

/** A cross promotion waiting for the player's action: what to do ([payload]), its [stats] and its [placement]. */
internal class PendingPromotion(val payload: Payload, val stats: Stats?, val placement: String?) {
    class Payload(val trackers: List<String>, val actionType: ActionType?, val actionId: String, val actionUrl: String)

    class Stats(val primaryValue: Any?, val secondaryValue: Any?)
}
