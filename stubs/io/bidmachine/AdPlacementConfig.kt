// Stand-in for the BidMachine SDK (not served): a placement's configuration, for its format.
package io.bidmachine

class AdPlacementConfig private constructor(val format: AdFormat) {
    class Builder(private val format: AdFormat) {
        fun build() = AdPlacementConfig(format)
    }
}
