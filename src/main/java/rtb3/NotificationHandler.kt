package rtb3

/** Why an RTB bid is reported to its bidder's notification URLs. */
enum class NotificationType { LOAD, MISS }

/** Reports the outcome of RTB bids to their bidders. */
interface NotificationHandler {
    fun invokeNotification(type: NotificationType, bids: List<BidSettlement>, ecpm: Double? = null, requestId: String? = null): Unit?
}
