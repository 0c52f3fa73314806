// Stand-in for the cymevia SDK's HTML view wrapper (the SDK isn't served): only the members that the project calls.
package com.cymevia.sdk.ads.internal.html_view

class HtmlViewWrapper {
    companion object {
        @JvmStatic fun c(view: HtmlViewWrapper?, code: Int, message: String?) {}
    }
}
