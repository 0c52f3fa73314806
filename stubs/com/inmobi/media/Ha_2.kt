// Stand-in for an InMobi SDK internal (the SDK isn't served): only the members that the project calls.
package com.inmobi.media

class Ha_2 {
    companion object {
        @JvmStatic fun a(view: xi_2, target: Ha_2?, message: String?) {}
    }
}
