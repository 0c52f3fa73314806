package adapter

/** An adapter as the header-bidding flow sees it: the id that bids name as their renderer, and its floor price. */
interface FlowPresenter : AdAdapter {
    val adapterId: String
    val floorPrice: Double?
}
