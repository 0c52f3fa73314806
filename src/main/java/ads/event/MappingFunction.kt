/*
 * Acts as a one-argument function whose behaviour depends on kind. Kind 0 turns a loaded ad into a
 * text summary of its id, prices and network. Any other kind takes a string and loaded-ad pair and
 * passes both to the owner's describeAd.
 */
package ads.event

import adcall.LoadedAd
import format.formatPrice

class MappingFunction(
    private val owner: LordeTorCacher,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val args = p1 as LoadedAd
                val fillPrice = formatPrice(args.fillPrice)
                // A positive fill price wins, else the ad's fallback price.
                val effectivePrice = formatPrice(args.fillPrice?.takeIf { it.signum() > 0 } ?: args.fallbackPrice)
                val network = args.network
                return "(id=${args.ownerAdCallId}, fillPrice=${fillPrice}, effectivePrice=$effectivePrice, network=$network)"
            }
            else -> {
                // These casts throw ClassCastException when the argument is not a pair holding a
                // string and a loaded ad.
                val args = p1 as Pair<*, *>
                val p = args.first as String
                val items = args.second as LoadedAd
                return owner.describeAd(items, p)
            }
        }
    }
}
