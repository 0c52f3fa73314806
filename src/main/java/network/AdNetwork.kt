package network

/** An ad network that a network integration bids or waterfalls through. */
interface AdNetwork
