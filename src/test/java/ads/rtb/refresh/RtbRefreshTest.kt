package ads.rtb.refresh

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.ads.rtb.RtbResponse
import app.network2.ConnectionType2
import app.network2.ConnectivityListener
import app.network2.ConnectivityObserver
import app.network2.NetworkStatus
import app.viewmodel.ApplicationState
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.dto.RtbError
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import config.ConfigImpl
import device.time.DeviceTime
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rtb.RtbRequester

@RunWith(RobolectricTestRunner::class)
class RtbRefreshTest {
    private val requested = mutableListOf<LanviTecAdUnit>()
    private val rtb = object : RtbRequester {
        override suspend fun request(unit: LanviTecAdUnit, requestBody: RtbBodyData?, bidRequestId: String?): Any =
            RtbResponse(error = RtbError("noFill", "none")).also { requested += unit }
    }
    private val started = object : ApplicationState, LifecycleOwner {
        override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val viewModelStore: Lifecycle get() = lifecycle
    }
    private val online = object : ConnectivityObserver {
        override fun addListener(listener: ConnectivityListener) {}
        override fun removeListener(listener: ConnectivityListener) {}
        override fun currentNetworkState() = NetworkStatus(isConnected = true, isValidated = true, isWifi = true)
        override fun connectionType(): ConnectionType2? = ConnectionType2.Wifi
    }

    private fun responses(config: String, unit: LanviTecAdUnit): List<RtbResponse> {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE)
        val adConfig = ConfigImpl(prefs).apply { update(config) }
        return runBlocking { rtb.requestWithRefresh(unit, adConfig, started, online, object : DeviceTime { override fun now() = 0L }).toList() }
    }

    @Test
    fun configuredUnitWithoutIntervalsIsRequestedOnceAndOthersNever() {
        val config = """{"xp":{"aUs":[{"i":"hub"}]}}"""
        assertEquals(1, responses(config, LanviTecAdUnit.HUB).size)
        assertEquals(0, responses(config, LanviTecAdUnit.EMBEDDED_PROMOTION).size)
        assertEquals(listOf(LanviTecAdUnit.HUB), requested)
    }
}
