/*
 * Wraps PackageManager lookups so callers pass Int flags on any API level. On API 33 (TIRAMISU)
 * and above, each call uses the overload that takes a typed flags object, built from the Int
 * widened to Long. Below that level it uses the older Int overload, so the same flag bits reach
 * either path.
 */
package app.util5

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

fun PackageManager.getActivityInfoCompat(
	context: Context,
	activityClass: Class<*>,
	flags: Int = 0
): ActivityInfo {
	// The component is resolved from the context's package and the given activity class.
	val componentName = ComponentName(context, activityClass)
	return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		getActivityInfo(
			componentName,
			PackageManager.ComponentInfoFlags.of(flags.toLong())
		)
	} else {
		getActivityInfo(componentName, flags)
	}
}

/**
 * Like the platform call, this throws PackageManager.NameNotFoundException when the package is not
 * found.
 */
fun PackageManager.getApplicationInfoCompat(packageName: String, flags: Int = 0): ApplicationInfo {
	return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
	} else {
		getApplicationInfo(packageName, flags)
	}
}

/**
 * Behaves like getApplicationInfoCompat: a missing package throws NameNotFoundException.
 */
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo {
	return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
	} else {
		getPackageInfo(packageName, flags)
	}
}

/**
 * Returns an empty list when no activity matches the intent.
 */
fun PackageManager.queryIntentActivitiesCompat(intent: Intent, flags: Int = 0): List<ResolveInfo> {
	return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
	} else {
		queryIntentActivities(intent, flags)
	}
}
