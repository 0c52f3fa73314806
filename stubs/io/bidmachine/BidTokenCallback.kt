// Stand-in for the BidMachine SDK's bid-token callback (the SDK isn't served): it hands the collected token on.
package io.bidmachine

fun interface BidTokenCallback {
    fun onCollected(bidToken: String)
}
