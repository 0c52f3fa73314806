package ads.auction

/** The auction that an RTB adapter's bid request joins; the DSP's own is the one the adapters run. */
enum class AuctionType {
    DSP,
}
