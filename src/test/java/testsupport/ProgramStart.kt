package testsupport

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewRootImpl
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.unity3d.player.UnityPlayer
import di.CoreComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

private val started = ArrayList<ActivityController<*>>()

/**
 * Android installs the manifest's providers at process start (highest initOrder first); Robolectric leaves that to
 * us. Each start is a new process for the core component, androidx.startup, the process lifecycle (no activity
 * counted yet), WorkManager, the activities started and the messages sent to the engine; WorkManager's work runs through its test
 * driver (WorkManagerTestInitHelper.getTestDriver), on the calling thread.
 */
@Suppress("UNCHECKED_CAST")
fun installProviders() {
    val app = RuntimeEnvironment.getApplication()
    CoreComponent.instance = null
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    newProcessLifecycle()
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.clear() }
    started.clear()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!
        .sortedByDescending { it.initOrder }
        .forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
}

/**
 * The process lifecycle (a singleton, which outlives a test) as a new process has it: no activity
 * counted, no observer, not yet created.
 */
fun newProcessLifecycle() {
    val process = ProcessLifecycleOwner.get()
    mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to LifecycleRegistry(process))
        .forEach { (name, value) -> ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value) }
}

/**
 * The README's start (as StartTest runs it): [installProviders], then [first] and each
 * activity that the one before starts, in turn. Returns the last activity shown.
 */
@Suppress("UNCHECKED_CAST")
fun startProgram(first: Intent): Activity {
    val app = RuntimeEnvironment.getApplication()
    installProviders()
    var intent: Intent? = first
    var activity: Activity? = null
    while (intent != null) {
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        val controller = Robolectric.buildActivity(Class.forName(info.targetActivity ?: info.name) as Class<Activity>, intent).setup()
        started += controller
        activity = controller.get()
        // Robolectric attaches the window but, unlike the window manager, never tells it that the app is visible.
        (activity.window.decorView.parent as? ViewRootImpl)?.dispatchAppVisibility(true)
        intent = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            intent = shadowOf(activity).nextStartedActivity ?: run { Thread.sleep(20); null }
            if (intent != null) break
        }
    }
    return activity!!
}

/** Destroys the activities that [startProgram] started: the app goes to the background, and the process lifecycle stops. */
fun endProgram() {
    started.asReversed().forEach { it.close() }
    started.clear()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** The launcher intent, which the README's start resolves. */
fun launcherIntent(): Intent =
    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().packageName)

/** Runs the main looper and waits until [done] holds (work that other threads finish), for at most 10 s. */
fun settleUntil(done: () -> Boolean): Boolean {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}
