// Stand-in for the BidMachine SDK's ad object (the SDK isn't served): its unified ad and its process
// callback, with only the members that the project calls.
package io.bidmachine

abstract class AdObjectImpl<A, B, C, D, E> {
    abstract fun getUnifiedAd(): UnifiedAdObject

    abstract fun getAdProcessCallback(): AdProcessCallback

    /** The network ad behind the ad object; d tells it the load's result. */
    interface UnifiedAdObject {
        fun d(flag: Boolean)
    }
}
