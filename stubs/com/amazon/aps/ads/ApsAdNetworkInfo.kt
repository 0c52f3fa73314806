// Stand-in for the Amazon Publisher Services SDK, which isn't served: which mediation a request comes from.
package com.amazon.aps.ads

import com.amazon.aps.ads.model.ApsAdNetwork

class ApsAdNetworkInfo(val network: ApsAdNetwork)
