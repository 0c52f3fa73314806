// Stand-in for the BidMachine SDK's tracking failure (the SDK isn't served): a code and its message.
package failures

class TrackingFailure(@JvmField val code: Int, @JvmField val message: String?)
