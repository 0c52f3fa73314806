/*
 * Ad event whose only payload is a set of AdLoadParameters.
 */
package ads.event

import ads.load.AdLoadParameters

internal data class Boost(val parameters: AdLoadParameters) : AdEvent
