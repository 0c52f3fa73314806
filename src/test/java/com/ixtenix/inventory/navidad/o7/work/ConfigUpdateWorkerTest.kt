package com.ixtenix.inventory.navidad.o7.work

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.ads.AdManager
import banner.BannerController
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.R
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.O7AdsNavidad
import configserver.ConfigServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import re.InventoryBindingImpl
import testsupport.launcherIntent
import testsupport.settleUntil
import testsupport.startProgram

@RunWith(RobolectricTestRunner::class)
class ConfigUpdateWorkerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = ConfigServer.stop()

    @Test
    fun theStartsConfigUpdateFetchesTheInventoryConfigFromTheConfigServer() {
        ConfigServer.start(app.getString(R.string.server_base_url))
        val activity = startProgram(launcherIntent()) as MainActivity
        val adManager = (activity.getAdManager() as InventoryBindingImpl).ads as AdManager
        val inventory = (adManager.banner as BannerController).bannerHandler as O7AdsNavidad
        val workManager = WorkManager.getInstance(app)
        val work = { workManager.getWorkInfosForUniqueWork("NAVIDAD_CONFIG_UNIQUE").get().singleOrNull() }
        assertTrue(settleUntil { work()?.state == WorkInfo.State.ENQUEUED })
        assertEquals(null, inventory.updateService.updateData.config)

        // The device is online: WorkManager runs the work.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work()!!.id)
        assertTrue(settleUntil { work()?.state == WorkInfo.State.SUCCEEDED })

        val config = inventory.updateService.updateData.config!!
        val interstitial = config.findAdUnitConfig(AdUnits.DEFAULT_INTERSTITIAL)!!
        assertEquals(listOf("Applifier-interstitial", "AppLovin-interstitial"), interstitial.adAdapters.map { it.adProviderId })
        assertTrue(File(app.filesDir, "adsConfig.json").exists())
    }

    @Test
    fun aFailedFetchIsTriedAgainAfterTheBackoff() {
        startProgram(launcherIntent())
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("NAVIDAD_CONFIG_UNIQUE").get().singleOrNull() }
        assertTrue(settleUntil { work()?.state == WorkInfo.State.ENQUEUED })

        // The config server is not up: the fetch fails and the work waits for its backoff.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work()!!.id)
        assertTrue(settleUntil { work()?.let { it.runAttemptCount == 1 && it.state == WorkInfo.State.ENQUEUED } == true })
    }
}
