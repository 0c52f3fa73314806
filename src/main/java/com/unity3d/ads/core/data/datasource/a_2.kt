/*
 * Wraps one object and a selector so that a parameterless function can run one of many unrelated
 * tasks later. Each call to invoke picks a branch by the selector, casts the stored object to the
 * type that branch expects and returns the branch's result. Side-effect-only branches return Unit.
 * Nothing is cached, so every call repeats the work, including database writes and job
 * cancellation.
 */
package com.unity3d.ads.core.data.datasource

import android.app.ActivityManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.SharedPreferences
import android.content.UriMatcher
import android.os.Build

import app.billing.BillingServiceLocator

import billingdb.BillingDaoImpl

import binding.BindingHost
import binding.HostBinding

import bridge.NativeMessenger

import catalog.CatalogView

import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl
import com.ixtenix.felis.core.info.CommonDataContentProvider
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.AndroidMediationRepository

import core.Performance

import device.DeviceMemoryInfo

import dreambubble.DreamBubble

import f4.o_2
import f4.w_2

import hardware.MemorySize

import io.bidmachine.z0

import java.io.File
import java.io.RandomAccessFile
import java.util.Calendar

import app.graphics.h0_2

import app.util3.q_2

import loading.LoadingScreenPresenter

import m4.N_2

import overlay.OverlayController

import panels.OverlayPanel
import panels.PrimaryPanel
import panels.SecondaryPanel

import pipeline.DefaultStage
import pipeline.IndexedStage
import pipeline.PipelineHost
import pipeline.PipelineStage

import session.SessionRecord
import session.SessionState

import settings.PerformanceSettings

import ads.consent.UpdateService

/**
 * Deferred computation; [a] selects the work and [b] is the object it works on.
 */
class a_2(
    val b: Any,
    val a: Int
) : () -> Any? {

    /**
     * A stored object of the wrong type for the selected branch throws ClassCastException. Any
     * selector outside 0 to 28 falls through to the last branch, which builds a BillingDaoImpl.
     */
    override fun invoke(): Any? {
        return when (a) {
            0 -> AndroidAdQualityVersionDataSource.a(b as NoClassDefFoundError)
            1 -> AndroidAdQualityVersionDataSource.b(b as ClassNotFoundException)
            2 -> AndroidAdQualityVersionDataSource.d(b as NoSuchMethodError)
            3 -> AndroidAdQualityVersionDataSource.c(b as AndroidAdQualityVersionDataSource)
            4 -> AndroidGoogleAppIdDataSource.a(b as AndroidGoogleAppIdDataSource)
            5 -> UniversalRequestDataStoreProvider.a(b as UniversalRequestDataStoreProvider)
            6 -> AndroidDiagnosticEventRepository.b(b as AndroidDiagnosticEventRepository)
            7 -> AndroidMediationRepository.a(b as AndroidMediationRepository)
            8 -> {
                val view = b as CatalogView
                // Base names are copied into a LinkedHashSet, so the result keeps insertion order
                // and drops any entry string that repeats a base name.
                val names = LinkedHashSet(view.catalog.baseNames)
                val catalog = view.catalog
                val indexIterator = O4.h_2.E(catalog.entries.snapshot().indexSequence as Dr.h_2 as Nr.g_2<*, *, *>)
                while (indexIterator.hasNext()) {
                    names.add(catalog.entryAt((indexIterator.next() as Number).toInt()).toString())
                }
                names
            }
            9 -> {
                val config = b as AdAdapterConfig
                config.rtbPayload?.openRtbRequest?.impressions?.firstOrNull()?.extensionMap ?: emptyMap<String, Any>()
            }
            10 -> {
                val continuation = b as o_2
                val ids = HashSet<String>()
                ids.addAll(continuation.f)
                val prerequisites = o_2.i0(continuation)
                var hasCycles = false
                // Throws if any of the continuation's own ids appears among the prerequisites that
                // o_2.i0 returns. If the loop finds none, it empties the set.
                val idIterator = ids.iterator()
                while (true) {
                    if (!idIterator.hasNext()) {
                        ids.removeAll(continuation.f)
                        break
                    }
                    if (prerequisites.contains(idIterator.next())) {
                        hasCycles = true
                        break
                    }
                }
                if (hasCycles) {
                    throw IllegalStateException("WorkContinuation has cycles ($continuation)")
                }
                val workManager = continuation.b
                val workDatabase = workManager.d
                // Both writes share one transaction. setTransactionSuccessful is reached only when
                // q_2.b and n4.c_2.a return normally, and endTransaction in finally ends the
                // transaction either way.
                workDatabase.beginTransaction()
                val needsScheduling = try {
                    q_2.b(workDatabase, workManager.c, continuation)
                    val added = n4.c_2.a(continuation)
                    workDatabase.setTransactionSuccessful()
                    added
                } finally {
                    workDatabase.endTransaction()
                }
                // Runs only after the transaction has ended, and only when n4.c_2.a returned true.
                if (needsScheduling) {
                    f4.g_2.b(workManager.c, workManager.d, workManager.f)
                }
                Unit
            }
            11 -> {
                val workManager = b as w_2
                val context = workManager.b
                // This cancelAll call runs only on API 34 and later. The jobScheduler cleanup
                // below runs on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    h4.a_2.a(context).cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val pendingJobs = h4.d_2.e(context, jobScheduler)
                // A null or empty list from h4.d_2.e skips cancellation. Otherwise each job's id
                // is passed to h4.d_2.a one by one.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (info in pendingJobs) {
                        h4.d_2.a(jobScheduler, (info as JobInfo).id)
                    }
                }
                val workDatabase = workManager.d
                val workSpecDao = workDatabase.workSpecDao() as N_2
                (z0.L(workSpecDao.a, false, true, com.unity3d.services.core.di.a_2(27)) as Number).toInt()
                f4.g_2.b(workManager.c, workDatabase, workManager.f)
                Unit
            }
            12 -> (b as UpdateService).context.getSharedPreferences("com.ixtenix.inventory.navidad", 0)
            13 -> HostBinding(b as BindingHost)
            14 -> {
                // The !! throws if the provider has no context yet.
                val context = (b as CommonDataContentProvider).context!!
                val packageName = context.packageName
                val autorityUri = CommonDataContentProvider.getAuthority(packageName)
                // -1 is UriMatcher.NO_MATCH, returned for unknown paths. "#" matches one numeric
                // segment, so .../data maps to 1 and .../data/5 maps to 2.
                val uriMatcher = UriMatcher(-1)
                uriMatcher.addURI(autorityUri, "data", 1)
                uriMatcher.addURI(autorityUri, "data/#", 2)
                uriMatcher
            }
            15 -> {
                val activityManager = (b as DeviceMemoryInfo).contextProvider.get().getSystemService("activity") as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                val bytesPerUnit = 1024L
                // Total device memory in megabytes
                (memoryInfo.totalMem / bytesPerUnit / bytesPerUnit).toInt()
            }
            16 -> {
                var showIapDisclaimer = false
                // True only when all four checks pass: performance settings are enabled, a billing
                // delegate exists, the stored flag is false or missing, and the boolean resource
                // is true.
                if ((Performance.settings() as PerformanceSettings).isEnabled() && BillingServiceLocator.delegate != null) {
                    val presenter = b as LoadingScreenPresenter
                    if (!presenter.repository.get().preferences.getBoolean("LoadingScreen.showIapDisclaimer", false)) {
                        if (presenter.activity.resources.getBoolean(2131034124)) {
                            showIapDisclaimer = true
                        }
                    }
                }
                showIapDisclaimer
            }
            // Opens the file read-only. RandomAccessFile throws FileNotFoundException if the file
            // cannot be opened.
            17 -> RandomAccessFile(b as File, "r")
            18 -> {
                val rendererSettings = b as RendererSettings
                // Each null setting falls back to its class default before both values are passed
                // to h0_2.q.
                h0_2.q(
                    rendererSettings.primaryValue ?: RendererSettings.DEFAULT_PRIMARY_VALUE,
                    rendererSettings.secondaryValue ?: RendererSettings.DEFAULT_SECONDARY_VALUE
                )
            }
            19 -> (b as SessionState).current != null
            20 -> (b as SessionRecord).current != null
            21 -> {
                // DAY_OF_MONTH is always 1 to 31, so the stored default of -1 never matches. The
                // first call therefore always writes the value and resets the wasted amount to 0.
                val currentMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                val sharedPreferences = (b as An.a_2<*>).get() as SharedPreferences
                if (currentMonth != sharedPreferences.getInt("PurchaseGuard.currentMonth", -1)) {
                    sharedPreferences.edit().also {
                        it.putInt("PurchaseGuard.currentMonth", currentMonth)
                        it.putFloat("PurchaseGuard.wasted", 0f)
                        // apply writes to disk asynchronously, but the in-memory preferences
                        // returned below already hold the new values.
                        it.apply()
                    }
                }
                sharedPreferences
            }
            22 -> {
                // Maps each mode ordinal to a fixed stage list. For example, ordinal 1 gives
                // stages in the order IndexedStage(1), DefaultStage, IndexedStage(0), and ordinal
                // 0 gives an empty list.
                when ((b as PipelineHost).owner.config.settings.mode.ordinal) {
                    0 -> emptyList<PipelineStage>()
                    1 -> listOf<PipelineStage>(IndexedStage(1), DefaultStage(), IndexedStage(0))
                    2 -> listOf(IndexedStage(0))
                    3 -> listOf(DefaultStage())
                    4 -> listOf(IndexedStage(1))
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            23 -> {
                val activityManager = (b as MemorySize).contextProvider.get().getSystemService("activity") as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                val bytesPerUnit = 1024L
                // Total device memory in megabytes
                (memoryInfo.totalMem / bytesPerUnit / bytesPerUnit).toInt()
            }
            // Gives true while the panel is unlocked. The next two branches apply the same rule to
            // the other panel types.
            24 -> !(b as PrimaryPanel).state.isLocked
            25 -> !(b as SecondaryPanel).state.isLocked
            26 -> !(b as OverlayPanel).state.isLocked
            27 -> {
                (b as OverlayController).contentView.setClickEnabled(true)
                Unit
            }
            28 -> {
                val dreamBubble = b as DreamBubble
                (dreamBubble.messenger as NativeMessenger).send("NativeInterface", "OnDreamBubbleClosed", "")
                dreamBubble.dismiss()
                Unit
            }
            else -> BillingDaoImpl(b as BillingDatabase_Impl)
        }
    }
}
