package ad.mediation

import ads.error.ErrorCode
import ads.error.Failure
import ads.error.SiriusError
import ads.error.Success
import ads.load.AdLoadParameters
import ads.model.BannerSize
import ads.model.AdLoadListener
import android.app.Activity
import com.elvelin.mediation.config.A11Config
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the ad unit's config, starts the root ad call and reports the load outcome to [callback].
 */
internal class AdLoadCoroutineFactory(
    private val adUnitController: AdUnitController,
    private val callback: AdLoadListener,
    private val retryable: Boolean,
    private val activityRef: WeakReference<Activity>,
    private val extras: Map<String, Any?>?,
    private val bannerSize: BannerSize?,
) {

    /**
     * Every early return reports a load failure for callback with the same retryable flag.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // A failed config fetch ends the load before any ad call is touched.
        val result = adUnitController.configService.getOrFetchConfig()
        // Matches the config to the ad unit id and ad format.
        val config = when (result) {
            is Failure -> return adUnitController.reportLoadFailure(callback, result.error, retryable)
            is Success -> (result.value as? A11Config)?.adUnits?.firstOrNull {
                // The first entry matching both the ad unit id and the format name wins, and later
                // matches are ignored.
                it.id == adUnitController.adUnitId && it.format == adUnitController.adFormat.name
            } ?: return adUnitController.reportLoadFailure(
                callback,
                error = SiriusError(
                    ErrorCode.MISSING_AD_UNIT,
                    "No config for ${adUnitController.logTag}"
                ),
                retryable
            )
        }
        when {
            // Checks whether fetched config has been applied for load.
            config != adUnitController.adUnitConfig -> when {
                // Tries applying fetched config.
                adUnitController.tryApplyConfig(config) -> Unit
                // If apply failed, check whether an ad call is still available.
                adUnitController.rootAdCall != null -> Unit
                else -> return adUnitController.reportLoadFailure(
                    callback,
                    error = SiriusError(
                        ErrorCode.INVALID_CONFIG,
                        "Invalid config for ${adUnitController.logTag}"
                    ),
                    retryable
                )
            }
        }

        // Emit error if there is no root ad adapter to load with.
        val call = adUnitController.rootAdCall ?: return adUnitController.reportLoadFailure(
            callback,
            SiriusError(
                ErrorCode.MISSING_ADAPTERS,
                "No root ad call for ${adUnitController.logTag}"
            ),
            retryable
        )

        // Extract the activity ref at the moment of load.
        val activity = activityRef.get()?.takeUnless { it.isDestroyed }
            ?: return adUnitController.reportLoadFailure(
                callback,
                SiriusError(
                    ErrorCode.INTERRUPTED,
                    "Load activity destroyed for ${adUnitController.logTag}"
                ),
                retryable
            )
        // The activity is checked just before this call, so a destroyed one fails with INTERRUPTED
        // instead. The floor price comes from the extras, which also go along (nulls dropped) as
        // custom parameters. startTime ties the awaited outcome to this load.
        val startTime = call.load(
            AdLoadParameters(
                activity,
                adUnitController.floorPriceOf(extras),
                extras.orEmpty().filterValues { it != null }.mapValues { it.value!! },
                bannerAdSize = bannerSize,
            )
        )

        // invoke returns once the load has started. The outcome is reported later from this child
        // coroutine, so cancelling scope first drops that report.
        scope.launch {
            when (val result = adUnitController.awaitLoadOutcome(call, startTime)) {
                is Loaded -> adUnitController.reportLoaded(callback, result.adInfo, result.params, retryable)
                is Failed -> adUnitController.reportLoadFailure(callback, result.error, retryable)
            }
        }
    }
}
