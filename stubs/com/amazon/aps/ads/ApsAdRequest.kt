// Stand-in for the Amazon Publisher Services SDK, which isn't served: a bid request for one APS slot; like every request here it never fills.
package com.amazon.aps.ads

import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.device.ads.DTBAdRequest

class ApsAdRequest(val slotUuid: String, val format: ApsAdFormat, val networkInfo: ApsAdNetworkInfo) : DTBAdRequest()
