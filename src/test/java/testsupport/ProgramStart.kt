package testsupport

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.ViewRootImpl
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import auth.GameServicesProxy
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.unity3d.player.UnityPlayer
import di.CoreComponent
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import providers.ProviderFactory
import java.time.Duration

/**
 * Android installs the manifest's providers at process start (highest initOrder first); Robolectric leaves that to
 * us. The device is online, as a phone's is: Robolectric's active network has no capabilities, so the start gives it
 * internet (validated); a test that needs offline sets that itself. The device has the Play Store and Play services, as a
 * phone has them ([installPlayServices]). Each start is a new process for the core component, androidx.startup, WorkManager, the game service and the messages sent to the engine;
 * WorkManager's work runs through its test
 * driver (WorkManagerTestInitHelper.getTestDriver), on the calling thread.
 */
@Suppress("UNCHECKED_CAST")
fun installProviders() {
    val app = RuntimeEnvironment.getApplication()
    CoreComponent.instance = null
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    val gameService = GameServicesProxy::class.java.getDeclaredField("serviceHolder").apply { isAccessible = true }.get(GameServicesProxy)
    for ((name, value) in listOf("initializer" to ProviderFactory(29), "_value" to Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)))
        gameService.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(gameService, value)
    WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    resetProcessLifecycle()
    synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.clear() }
    setOnline(true)
    installPlayServices()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!
        .sortedByDescending { it.initOrder }
        .forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
}

/**
 * The Play Store and Play services, signed with the certificate that play-services-basement accepts (its first Google
 * certificate, read from the library), at the library's version code. Their services are not served here: binding the
 * one that the program binds (the advertising id's) fails, as for a disabled service.
 */
private fun installPlayServices() {
    val app = RuntimeEnvironment.getApplication()
    val google = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza").apply { isAccessible = true }.get(null) as Array<*>
    val certificate = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf").apply { isAccessible = true }.invoke(google[0]) as ByteArray
    for (name in listOf("com.android.vending", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_PACKAGE))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            longVersionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE.toLong()
            signatures = arrayOf(Signature(certificate))
            applicationInfo = ApplicationInfo().apply { packageName = name; enabled = true }
        })
    shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
}

/** The active network's capabilities: internet (validated) when [online], none when not. */
fun setOnline(online: Boolean) {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (online) listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        .forEach { shadowOf(capabilities).addCapability(it) }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/**
 * A new process's ProcessLifecycleOwner: no activity counted yet and its lifecycle back at INITIALIZED. Robolectric keeps the
 * one singleton, with the counts and state of the activities of earlier tests, across tests.
 */
fun resetProcessLifecycle() {
    val owner = ProcessLifecycleOwner.get() as ProcessLifecycleOwner
    for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true,
            "handler" to null, "registry" to LifecycleRegistry(owner)))
        ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
}

/**
 * The README's start (as StartTest runs it): [installProviders], then [first] and each
 * activity that the one before starts, in turn. Returns the last activity shown.
 */
@Suppress("UNCHECKED_CAST")
fun startProgram(first: Intent): Activity {
    val app = RuntimeEnvironment.getApplication()
    installProviders()
    shown.clear()
    var intent: Intent? = first
    var activity: Activity? = null
    while (intent != null) {
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        activity = Robolectric.buildActivity(Class.forName(info.targetActivity ?: info.name) as Class<Activity>, intent).setup()
            .also { shown += it }.get()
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

/** The launcher intent, which the README's start resolves. */
fun launcherIntent(): Intent =
    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().packageName)

private val shown = ArrayList<ActivityController<out Activity>>()

/**
 * The user leaves the app: each activity that [startProgram] showed is paused and stopped, as Android does, and the
 * process lifecycle reports the app stopped once its delay has passed.
 */
fun leaveProgram() {
    shown.forEach { it.pause().stop() }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** The user comes back to the app: the last activity that [startProgram] showed is started and resumed again. */
fun returnToProgram() {
    shown.last().restart().resume()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Runs the main looper, [stepMs] of its time a round, and waits until [done] holds (work that other threads finish), for at most 1500 rounds (a loaded machine finishes other threads late). */
fun settleUntil(stepMs: Long = 20, done: () -> Boolean): Boolean {
    repeat(1500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}
