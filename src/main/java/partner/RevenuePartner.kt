package partner

import ads.model.AdInfo

/** The revenue partner of a loaded ad: the first of its network name and SDK adapter that is not blank, or null. */
fun firstNonBlankId(adInfo: AdInfo): String? = listOf(adInfo.adNetworkName, adInfo.sdkAdapter).firstOrNull { !it.isNullOrBlank() }
