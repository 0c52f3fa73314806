// Stand-in for an InMobi SDK internal (the SDK isn't served): only the members that the project calls.
package com.inmobi.media

import com.inmobi.ads.InMobiAdRequestStatus

class xa

class m1_2 {
    companion object {
        @JvmStatic fun a(target: m1_2, first: Any?, second: Any?) {}
    }
}

class cl_2 {
    companion object {
        @JvmStatic fun a(target: m1_2, listener: cl_2?, status: InMobiAdRequestStatus?) {}
    }
}
