// Stand-in for an InMobi SDK internal browser callback (the SDK isn't served): only the members that the project calls.
package com.inmobi.media

import android.os.Bundle

class bj_2 {
    fun onGreatestScrollPercentageIncreased(scrollPercentage: Int, extras: Bundle) {}
}
