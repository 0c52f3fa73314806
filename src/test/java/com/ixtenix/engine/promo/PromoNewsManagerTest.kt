package com.ixtenix.engine.promo

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ads2.AdsManager
import app.cache.ApplicationState
import app.engine.bridge.EngineListener
import app.promo.news.PromoNewsBridge
import com.ixtenix.engine.EngineBinding
import config.ConfigImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromoNewsManagerTest {
    private val sent = ArrayList<String>()

    private fun manager(): PromoNewsManager {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val messenger = object : EngineListener {
            override fun sendMessage(objectName: String, methodName: String, data: String) {
                sent.add("$objectName.$methodName($data)")
            }
        }
        val engine = object : EngineBinding {
            override fun sendEngineMessage(target: String, method: String, message: String) {}
            override fun pauseEngine() {}
            override fun resumeEngine() {}
            override fun quitWithCustomAd() = false
            override fun showSettingsActivity() {}
        }
        val ads = object : AdsManager {
            override val autoNews get() = error("no DSP news")
            override val talbeVio get() = error("no DSP news")
        }
        val state = object : ApplicationState {
            override val lifecycle get() = activity.lifecycle
            override val isPlayingVideo = false
            override val appBuildType get() = error("unused")
            override fun getAppVersion() = "1"
            override fun isFreshInstall() = false
        }
        return PromoNewsManager(activity, messenger, engine, ConfigImpl(activity.getSharedPreferences("config", Context.MODE_PRIVATE)), ads, CoroutineScope(Dispatchers.Unconfined), state)
    }

    @Test
    fun newsButtonImageGoesToEngineUnlessPromoButtonDisablesIt() {
        val news = manager()
        sent.clear()
        news.setTalbeVioImage("btn.png")
        assertEquals(listOf("PromoNewsPlugin.UpdateTalbeVioButton({\"img\":\"btn.png\"})", "PromoNewsPlugin.SetTalbeVioReady(true)"), sent)

        // The promo news controller turns the legacy button off while its promo button shows.
        sent.clear()
        val bridge: PromoNewsBridge = news
        bridge.enabled = false
        news.setTalbeVioImage(null)
        assertEquals(emptyList<String>(), sent)
    }
}
