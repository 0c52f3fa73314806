// Stand-in for the BidMachine SDK's ad request (the SDK isn't served): handed to a network ad, which passes it on.
package requests

open class RequestContext
