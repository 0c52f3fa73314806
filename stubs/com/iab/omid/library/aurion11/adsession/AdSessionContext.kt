// Stand-in for the Open Measurement SDK's session context (the SDK is not served).
package com.iab.omid.library.aurion11.adsession

import android.webkit.WebView

class AdSessionContext private constructor(
    val partner: Partner,
    val webView: WebView?,
    val omidJsScriptContent: String?,
    val verificationScriptResources: List<VerificationScriptResource>,
    val contentUrl: String?,
    val customReferenceData: String?
) {
    companion object {
        @JvmStatic
        fun createHtmlAdSessionContext(partner: Partner, webView: WebView, contentUrl: String?, customReferenceData: String?) =
            AdSessionContext(partner, webView, null, emptyList(), contentUrl, customReferenceData)

        @JvmStatic
        fun createNativeAdSessionContext(
            partner: Partner,
            omidJsScriptContent: String,
            verificationScriptResources: List<VerificationScriptResource>,
            contentUrl: String?,
            customReferenceData: String?
        ) = AdSessionContext(partner, null, omidJsScriptContent, ArrayList(verificationScriptResources), contentUrl, customReferenceData)
    }
}
