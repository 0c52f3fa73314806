package testsupport

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewRootImpl
import com.ixtenix.felis.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The README's start, as StartTest runs it: the providers in initOrder, then the launcher intent, until MainActivity shows. */
@Suppress("UNCHECKED_CAST")
fun startMainActivity(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!
        .sortedByDescending { it.initOrder }
        .forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
    var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    intent!!.component = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { ComponentName(it.packageName, it.name) }
    while (true) {
        val activity = Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()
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

/** Runs the main looper and waits until [done] holds (work that other threads finish), for at most 10 s. */
fun settleUntil(done: () -> Boolean): Boolean {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}
