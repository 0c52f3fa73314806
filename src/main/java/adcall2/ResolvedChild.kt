/*
 * Bundles a child's id with its ad call and price discovery call.
 */
package adcall2

import admob.pricing.PdAdCall
import ads.load.AdCall

data class ResolvedChild(
    val id: String,
    val adCall: AdCall,
    val pdCall: PdAdCall,
)
