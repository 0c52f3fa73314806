package app.promo.news

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ads2.AdsManager
import app.autonews.AutoNews
import app.billing.BillingServiceLocator
import app.engine.bridge.EngineListener
import app.network2.ConnectivityListener
import app.network2.ConnectivityObserver
import app.network2.NetworkStatus
import app.talbevio.TalbeVio
import config.ConfigImpl
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromoNewsControllerTest {
    private class FakeNews(val ready: Boolean) : AutoNews, TalbeVio {
        var onLoaded: (() -> Any?)? = null
        override suspend fun loadNext() = ready
        override fun show(onShown: () -> Unit) = onShown()
        override fun setCallbacks(onLoaded: () -> Any?, onClosed: () -> Any?) { this.onLoaded = onLoaded }
        override suspend fun isNewsBlocked() = false
        override val iconPath: String? = null
    }

    private val legacyCalls = mutableListOf<String>()
    private val messages = mutableListOf<String>()
    private val listeners = mutableListOf<ConnectivityListener>()
    private var online = true

    private fun controller(auto: FakeNews, talbe: FakeNews): PromoNewsController {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val legacy = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PromoNewsBridge::class.java)) { _, m, _ ->
            legacyCalls += m.name
            if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as PromoNewsBridge
        val ads = object : AdsManager {
            override val autoNews = auto
            override val talbeVio = talbe
        }
        val connectivity = object : ConnectivityObserver {
            override fun addListener(listener: ConnectivityListener) { listeners += listener }
            override fun removeListener(listener: ConnectivityListener) { listeners -= listener }
            override fun currentNetworkState() = NetworkStatus(online, online, false)
            override fun connectionType() = null
        }
        val engine = object : EngineListener {
            override fun sendMessage(objectName: String, methodName: String, data: String) { messages += "$methodName=$data" }
        }
        val config = ConfigImpl(activity.getSharedPreferences("config", Context.MODE_PRIVATE))
        return PromoNewsController(engine, activity, legacy, ads, BillingServiceLocator, null, connectivity, config,
            CoroutineScope(Dispatchers.Unconfined))
    }

    @Test
    fun initNewsStartsLegacyNewsOnlyWhenDspNewsDoesNotCoverIt() {
        val auto = FakeNews(ready = true)
        controller(auto, FakeNews(ready = true)).initNews()
        assertEquals(0, legacyCalls.count { it == "initNews" })
        auto.onLoaded!!.invoke()
        assertTrue("SetNewsReady=true" in messages)

        legacyCalls.clear()
        online = false
        controller(FakeNews(ready = true), FakeNews(ready = false)).initNews()
        assertEquals(0, legacyCalls.count { it == "initNews" })
        online = true
        // Coming back online runs the check again, and manual news then needs the legacy manager.
        listeners.last().onNetworkAvailable()
        assertEquals(1, legacyCalls.count { it == "initNews" })
    }
}
