package rtb3

import app.logging2.Logger2

/**
 * The A11 ad calls' report of bid outcomes. The settled bids carry no notification URL to call
 * (winNotifyUrl holds the bid's ad id), so each outcome is logged.
 */
class BidNotifier : NotificationHandler {
    override fun invokeNotification(type: NotificationType, bids: List<BidSettlement>, ecpm: Double?, requestId: String?): Unit? {
        if (bids.isEmpty()) return null
        Logger2.getInstance().info("Bid $type: ${bids.map { it.adId }} ecpm=$ecpm request=$requestId")
        return Unit
    }
}
