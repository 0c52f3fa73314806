/*
 * Holds an RTB response's body data, its request error, or neither.
 */
package rtb3

import ads.mediation.AdRequestError
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData as RtbResponseBody

internal data class RtbResponse(val adData: RtbResponseBody? = null, val error: AdRequestError? = null)
