// Stand-in for the Google Mobile Ads SDK's paid-event value (the SDK isn't in the build).
package com.google.android.gms.ads

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)
