package ads.format

import adunit.AdRequestInfo

/** An ad format: what is requested for one ad unit. */
sealed interface Ad {
    val adUnit: AdRequestInfo
}
