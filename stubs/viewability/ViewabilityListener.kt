// Stand-in for the BidMachine SDK's viewability tracker listener (the SDK isn't served).
package viewability

import tracking.ViewabilityInfo

interface ViewabilityListener {
    fun onViewabilityEvent(event: ViewabilityEvent?)

    fun onViewabilityFailure(event: ViewabilityEvent?, info: ViewabilityInfo)
}
