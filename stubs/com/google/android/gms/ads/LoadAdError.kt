// Stand-in for the Google Mobile Ads SDK (not served): a failed load, with the response that came with it.
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String, domain: String, val responseInfo: ResponseInfo?) : AdError(code, message, domain)
