// Stand-in for an InMobi SDK internal (the SDK isn't served): only the members that the project calls.
package com.inmobi.media

class e2_2 {
    companion object {
        @JvmStatic fun a(target: e2_2, view: xi_2, code: Int) {}
    }
}
