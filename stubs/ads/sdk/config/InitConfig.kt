// Stand-in for the next-gen Google Mobile Ads SDK's initialization values (not served): what an init is given.
package ads.sdk.config

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import kotlin.time.Duration

/** How long the mediation adapters may take to start, and the adapter sets that the caller names. */
class AdapterInitConfig(
    val timeout: Duration,
    val included: Set<String>,
    val excluded: Set<String>,
    val preferred: Set<String>,
    val deferred: Set<String>,
)

class InitConfig(
    val appId: String,
    val disableMediationAdapterInit: Boolean,
    val skipMediatedNetworks: Boolean,
    val requestConfiguration: RequestConfiguration,
    val extras: Bundle,
    val adapterInitConfig: AdapterInitConfig?,
    val userAgent: String?,
    val testMode: Boolean,
)
