/*
 * Declares a suspending request over an ad unit and body data, with an optional URL.
 */
package com.ixtenix.felis.core.rtb

import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

public interface Rtb {
    public suspend fun request(unit: LanviTecAdUnit, data: RtbBodyData, url: String? = null): Any?
}
