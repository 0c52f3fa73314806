package com.cymevia.sdk.rtb

import android.app.Application
import android.os.Looper
import com.cymevia.sdk.KPError
import com.cymevia.sdk.ads.AdType
import com.cymevia.sdk.server.APIManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KPBidLoaderTest {
    private val events = ArrayList<String>()
    private val callback = object : KPBidRequestCallback {
        override fun onBidResponse(bid: KPBid) { events.add("bid ${bid.getId()} ${bid.getPrice()}") }
        override fun onError(error: KPError) { events.add("error ${error.code}") }
    }
    private val loader = object : KPBidLoader(APIManager()) {
        override fun getNewBidInstance(bidManager: KPBidManager) = KPBid()
    }

    private fun request() {
        loader.requestBid(RuntimeEnvironment.getApplication(), "slot", AdType.BANNER, callback)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aSecondRequestWhileTheFirstIsInFlightFails() {
        request()
        request()
        assertEquals(listOf("error 10415"), events)
    }

    @Test
    fun callbacksReachTheCallerOnlyWhileTheInstanceIsKept() {
        request()
        val wrapper = KPBidLoader.BidRequestDelegateWrapper(loader, "slot", callback)
        wrapper.onBidResponse(KPBidResponse.decode("""{"bidid":"b1","seatbid":[{"bid":[{"price":1.5}]}]}"""))
        wrapper.clearBidSession()
        wrapper.onBidResponse(KPBidResponse.decode("""{"bidid":"b2"}"""))
        wrapper.onError(KPError(10400, "late"))
        assertEquals(listOf("bid b1 1.5"), events)
    }
}
