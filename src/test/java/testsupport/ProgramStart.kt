package testsupport

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewRootImpl
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start (as StartTest runs it): the manifest's providers installed in initOrder, then [first] and each
 * activity that the one before starts, in turn. Returns the last activity shown.
 */
@Suppress("UNCHECKED_CAST")
fun startProgram(first: Intent): Activity {
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!
        .sortedByDescending { it.initOrder }
        .forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
    var intent: Intent? = first
    var activity: Activity? = null
    while (intent != null) {
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        activity = Robolectric.buildActivity(Class.forName(info.targetActivity ?: info.name) as Class<Activity>, intent).setup().get()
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
