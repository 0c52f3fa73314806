package components

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/** The app's process; the main one bears the package's name. */
object AppProcess

/** True in any of the app's processes other than the main one; false when the name is unknown. */
fun AppProcess.isSecondaryProcess(context: Context): Boolean {
    val name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
    } else {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
            ?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
    return name != null && name != context.packageName
}
