package uid

import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.v0_2
import analytics.events.EventInfo
import analytics.events.IapUidEvent
import kotlin.jvm.internal.Ref

internal class PackageUidScanner(private val ctx: UidActivityProvider) {

    /**
     * Asks each other installed app, in list order, for a uid and returns the first non-empty one,
     * or null when none answers.
     */
    suspend fun scan(): String? {
        val myAppPkg = ctx.context.packageName
        val packageManager = ctx.context.packageManager
        val installedApps = ctx.mediaCache.getInstalledApplications()
        // Every installed app except this one may hold a uid.
        val appPackagesFiltered = installedApps.mapNotNull { info ->
            info.packageName.takeIf { it != myAppPkg }
        }
        val appPackageCount = appPackagesFiltered.size
        for((i, appPkg) in appPackagesFiltered.withIndex()) {
            // Requests are numbered from 1, and the last app is flagged so analytics can close the
            // sequence.
            val appIsLast = appPackageCount == i + 1
            val launchIntent = Intent().apply {
                action = "$appPkg.UID"
                type = "text/plain"
            }

            // The reader sets this only when it finds a uid, so the finally block logs success
            // only then.
            val anyFound = Ref.BooleanRef()
            try {
                // An app with no activity for its "<package>.UID" action ends the whole scan with
                // null rather than moving on.
                if(launchIntent.resolveActivityInfo(packageManager, PackageManager.MATCH_ALL) != null) {
                    val appUid = v0_2.j(ctx.lifecycleProvider.getLifecycle()) {
                        ActivityUidReader(ctx, launchIntent, appPkg, i + 1, appIsLast, anyFound).read()
                    }
                    if(appUid != null) {
                        return appUid
                    }
                    // No uid; keep analyzing apps.
                } else {
                    ctx.analytics.logEvent(IapUidEvent(appPkg, "FileProvider",
                        "intent not available", null, sequenceNum=i+1, isSequenceLast=appIsLast))
                    return null
                }
            } catch(e: CancelledException) {
                ctx.analytics.logEvent(IapUidEvent(appPkg, "FileProvider",
                    "user closed transparent activity", e, sequenceNum=i+1, isSequenceLast=appIsLast))
            } catch(e: UidTimeoutException) {
                ctx.analytics.logEvent(IapUidEvent(
                    "uid", "from-acme-app-timeout", success=true, reason="waited more than 2500ms", packageName=appPkg,
                    timestampNanos=EventInfo.instance.addStep("FileProvider", i+1, appIsLast), deviceInfo=EventInfo.instance.deviceInfo
                ))
            } catch(e: Exception) {
                ctx.analytics.logEvent(IapUidEvent(appPkg, "FileProvider",
                    "starting activity failed", e, sequenceNum=i+1, isSequenceLast=appIsLast))
            } finally {
                if(anyFound.element) {
                    ctx.analytics.logEvent(IapUidEvent(appPkg, "FileProvider", sequenceNum=i+1, isSequenceLast=appIsLast))
                }
            }
        }

        return null
    }
}
