/*
 * Wraps four PackageManager lookups so callers can pass plain int flags on every API level. On API
 * 33 (TIRAMISU) and above, each function widens the flags to a Long and wraps them in the matching
 * flags object that the newer overloads take. Below that level, it calls the older int-flag
 * overload. Exceptions such as NameNotFoundException for an unknown package or component reach the
 * caller unchanged.
 */
package app.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

/**
 * Compatibility extension to [PackageManager.getActivityInfo] for apis >= api 33
*/
fun PackageManager.getActivityInfoCompat(
    context: Context,
    activityClass: Class<*>,
    flags: Int = 0L.toInt(),
): ActivityInfo {
    // The component pairs the context's package with the class name, so the lookup only finds
    // activities declared for that package.
    val name = ComponentName(context, activityClass)
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // toLong widens without changing the value: flags of 128 become 128L, and the default of 0
        // stays 0L.
        getActivityInfo(name, PackageManager.ComponentInfoFlags.of(flags.toLong()))
    } else {
        getActivityInfo(name, flags)
    }
}

/**
 * Compatibility extension to [PackageManager.getApplicationInfo] for apis >= api 33
 */
fun PackageManager.getApplicationInfoCompat(
    packageName: String,
    flags: Int = 0L.toInt(),
): ApplicationInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
    } else {
        getApplicationInfo(packageName, flags)
    }

/**
 * Compatibility extension function to [PackageManager.getPackageInfo] for apis >= api 33
 */
fun PackageManager.getPackageInfoCompat(
    packageName: String,
    flags: Int = 0L.toInt(),
): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        getPackageInfo(packageName, flags)
    }

/**
 * Compatibility extension function to [PackageManager.queryIntentActivities] for
 * apis >= api 33
 */
fun PackageManager.queryIntentActivitiesCompat(
    intent: Intent,
    flags: Int = 0L.toInt(),
): List<ResolveInfo> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // When nothing matches the intent, the result is an empty list rather than an exception.
        queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
    } else {
        queryIntentActivities(intent, flags)
    }
}
