/*
 * Holds the app's shared services and computes, in pixels, how wide the activity's content can be
 * once side insets are removed. The six services come in through the constructor and stay readable
 * as plain Java fields. getUsableWidth takes the window size, falling back to the display size if
 * needed, and picks the side that fits the orientation. It then subtracts the safe-area padding,
 * which is widened on both sides in landscape. loadAdProviders hands this instance to
 * AppServicesInstaller.
 */
package ads

import app.safearea.SafeArea
import app.safearea.SafeAreaController
import app.safearea.SafeAreaProvider
import ads.consent.AdProviderService
import ads.consent.ComplianceApi
import ads.consent.PersistenceService
import ads.consent.RealtimeAnalyticsTracker
import ads.consent.ServiceDependencies
import android.app.Activity
import android.content.res.Configuration
import app.async.TaskExecutor
import app.core.Closeables
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class AppServices(
    @JvmField val persistenceService: PersistenceService,
    @JvmField val legislationService: ComplianceApi,
    @JvmField val analyticsService: RealtimeAnalyticsTracker,
    @JvmField val adProviderService: AdProviderService,
    @JvmField val flagService: ServiceDependencies,
    @JvmField val taskExecutorService: TaskExecutor,
) {

    companion object {

        @JvmStatic
        fun getUsableWidth(activity: Activity): Int {
            // In portrait the shorter side is taken as the width and in landscape the longer one;
            // for any other orientation value the width is left as measured, e.g. a 1920x1080
            // window in portrait yields 1080.
            val configuration = activity.resources.configuration
            val orientation = configuration.orientation
            var usableWidth = 0
            var usableHeight = 0

            val decorView = activity.window?.decorView
            if (decorView != null) {
                usableWidth = decorView.width
                usableHeight = decorView.height
            }

            // Fall back to the display size when the decor view has not been laid out yet.
            if (usableWidth <= 0 || usableHeight <= 0) {
                val displayMetrics = activity.resources.displayMetrics
                usableWidth = displayMetrics.widthPixels
                usableHeight = displayMetrics.heightPixels
            }

            // Normalize dimensions for orientation.
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT ->
                    usableWidth = min(usableWidth, usableHeight)

                Configuration.ORIENTATION_LANDSCAPE ->
                    usableWidth = max(usableWidth, usableHeight)
            }

            // The cast throws ClassCastException if the provider returns any other SafeArea
            // implementation.
            val screenConfig = SafeAreaProvider.getSafeAreaFor(activity) as SafeAreaController
            var finalPadding = screenConfig.safeArea.value

            // In landscape both sides are widened by the leaderboard side offset.
            if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The resource percentage scales the toScaled display width, and the rounded
                // result goes back through toPixels before being added, e.g. 10 percent of a
                // scaled width of 800 gives 80 on each side.
                val paddingLeft = (
                    activity.resources.getInteger(R.integer.NavSmartLeaderboardSideOffsetPercentage) / 100.0f *
                            Closeables.toScaled(activity.resources.displayMetrics.widthPixels)
                ).roundToInt()
                finalPadding = SafeArea(
                    finalPadding.top, finalPadding.bottom,
                    finalPadding.left + Closeables.toPixels(paddingLeft),
                    finalPadding.right + Closeables.toPixels(paddingLeft)
                )
            }

            // Clamped at zero so heavy padding never yields a negative width, e.g. 1080 minus 40 +
            // 40 of padding gives 1000.
            return max(0, usableWidth - (finalPadding.left + finalPadding.right))
        }
    }

    /** Registers the bundled networks' adapter factories with [adProviderService]. */
    suspend fun loadAdProviders() = AppServicesInstaller(this).run()

    override fun toString(): String {
        return "AppService [PersistenceService - $persistenceService, LegislationService - $legislationService, AnalyticsService - $analyticsService,AdProviderService - $adProviderService]"
    }
}
