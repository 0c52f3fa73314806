// Stand-in for the Amazon Publisher Services SDK, which isn't served: the mediation networks a request names.
package com.amazon.aps.ads.model

enum class ApsAdNetwork { CUSTOM_MEDIATION }
