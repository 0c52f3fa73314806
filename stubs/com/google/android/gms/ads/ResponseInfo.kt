// Stand-in for the Google Mobile Ads SDK (not served): which mediation adapter answered a request.
package com.google.android.gms.ads

class ResponseInfo(val mediationAdapterClassName: String?, val responseId: String?) {
    override fun toString(): String = "ResponseInfo(adapter=$mediationAdapterClassName, responseId=$responseId)"
}
