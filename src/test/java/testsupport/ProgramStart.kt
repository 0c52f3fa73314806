package testsupport

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewRootImpl
import androidx.startup.AppInitializer
import com.ixtenix.felis.MainActivity
import com.unity3d.player.UnityPlayer
import di.CoreComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

private val started = ArrayList<ActivityController<*>>()

/**
 * The README's start, as StartTest runs it, in a fresh process: the providers in initOrder, then the
 * launcher intent, until MainActivity shows.
 */
@Suppress("UNCHECKED_CAST")
fun startMainActivity(): MainActivity {
    // Nothing of an earlier test's program is kept, as in a new process: no core, no initializer of
    // androidx.startup run (so the process lifecycle follows this test's activities), no messages.
    CoreComponent.instance = null
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.clear() }
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!
        .sortedByDescending { it.initOrder }
        .forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
    var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    intent!!.component = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { ComponentName(it.packageName, it.name) }
    while (true) {
        val controller = Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup()
        started += controller
        val activity = controller.get()
        (activity.window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true)
        if (activity is MainActivity) return activity
        intent = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            intent = shadowOf(activity).nextStartedActivity ?: run { Thread.sleep(20); null }
            if (intent != null) break
        }
        checkNotNull(intent) { "${activity.javaClass.name} opened no activity" }
    }
}

/**
 * Destroys the activities that [startMainActivity] started and lets the process lifecycle (a
 * singleton that outlives the test) see the app stopped, as the next test's start expects it.
 */
fun endProgram() {
    started.asReversed().forEach { it.close() }
    started.clear()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** Runs the main looper and waits until [done] holds (work that other threads finish), for at most 10 s. */
fun settleUntil(done: () -> Boolean): Boolean {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}
