package ads2

/**
 * The contexts an ad adapter is created with.
 */
internal interface AdConfig2 {
    val common: CommonAdapterCreationContext
    val rtb: RtbAdapterCreationContext

    /** The request part of the contexts: network, placements and timeouts. */
    fun request(): CommonAdapterCreationContext = common

    /** The bid server part of the contexts. */
    fun server(): RtbAdapterCreationContext = rtb
}
