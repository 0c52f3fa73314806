package bidding

import kotlinx.coroutines.CancellableContinuation

/** A bid token request's waiting caller, resumed once with the token's result. */
typealias PendingToken = CancellableContinuation<BidTokenResult>
