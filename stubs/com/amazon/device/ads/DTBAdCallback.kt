// Stand-in for the Amazon Publisher Services SDK, which isn't served: what a bid request tells its caller.
package com.amazon.device.ads

interface DTBAdCallback {
    fun onFailure(adError: AdError)

    fun onSuccess(dtbAdResponse: DTBAdResponse)
}
