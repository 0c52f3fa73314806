package app.rtb.promo

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.network2.ConnectionType2
import app.network2.ConnectivityListener
import app.network2.ConnectivityObserver
import app.network2.NetworkStatus
import app.viewmodel.ApplicationState
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit
import config.ConfigImpl
import device.time.DeviceTime
import json.JsonParserImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rtb.RtbRequester

@RunWith(RobolectricTestRunner::class)
class RtbPromoHandlerTest {
    @Test
    fun promoButtonIsAvailableOnlyWhenTheCrossPromoConfigHasItsUnit() {
        val context = RuntimeEnvironment.getApplication()
        val config = ConfigImpl(context.getSharedPreferences("t", Context.MODE_PRIVATE))
        val rtb = object : RtbRequester {
            override suspend fun request(unit: LanviTecAdUnit, requestBody: RtbBodyData?, bidRequestId: String?): Any = error("not asked")
        }
        val state = object : ApplicationState, LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
            override val viewModelStore: Lifecycle get() = lifecycle
        }
        val online = object : ConnectivityObserver {
            override fun addListener(listener: ConnectivityListener) {}
            override fun removeListener(listener: ConnectivityListener) {}
            override fun currentNetworkState() = NetworkStatus(isConnected = true, isValidated = true, isWifi = true)
            override fun connectionType(): ConnectionType2? = null
        }
        val handler = RtbPromoHandler(context, config, rtb, JsonParserImpl(), state, online, object : DeviceTime { override fun now() = 0L })

        config.update("""{"xp":{"aUs":[{"i":"hub"}]}}""")
        assertFalse(runBlocking { handler.hasPromoButton() })
        config.update("""{"xp":{"aUs":[{"i":"hub"},{"i":"promo-button"}]}}""")
        assertTrue(runBlocking { handler.hasPromoButton() })
    }
}
