// Stand-in for the BidMachine SDK's AdRequest (the SDK isn't served): only the members that the project calls.
package io.bidmachine

object AdRequest {
    @JvmStatic fun e() {}
    @JvmStatic fun j() {}
}
