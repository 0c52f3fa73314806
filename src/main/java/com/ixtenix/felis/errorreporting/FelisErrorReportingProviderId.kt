/*
 * Ids of error reporters, by which FelisErrorReporting filters and queries them.
 */
package com.ixtenix.felis.errorreporting

import androidx.annotation.Keep

@Keep
enum class FelisErrorReportingProviderId {
    Bugsnag,
    Bugly,
    Internal,
    Anr
}
