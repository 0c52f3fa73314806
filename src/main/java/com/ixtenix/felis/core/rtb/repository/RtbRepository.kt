/*
 * Contract for triggering a request for a LanviTecAdUnit with optional RtbBodyData, returning an
 * RtbResult.
 */
package com.ixtenix.felis.core.rtb.repository

import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import rtb.RtbResult

interface RtbRepository {
    suspend fun triggerRequest(adUnit: LanviTecAdUnit, data: RtbBodyData? = null): RtbResult
}
