package app.rtb6

import rtb3.BidSettlement

/** An adapter that loads from a won bid and can tell which one. */
interface BidAware {
    /** The bid this adapter renders, or null before one is won. */
    fun getBidSettlement(): BidSettlement?
}
