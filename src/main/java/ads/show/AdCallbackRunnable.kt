package ads.show

import ads2.BaseAdAdapter
import banner.BannerCapable
import app.telemetry.AdLifecycleEvents.adapterLifecycleEvent
import app.logging2.Logger2
import ads.mediation2.BannerAd2
import app.telemetry.lifecycle.LifecycleTelemetry

/**
 * Posted to the task runner for a [ViewShowableAd]; [type] selects the work:
 *   • 0 = discard: adapter cleanup
 *   • 1 = release: adapter cleanup
 *   • 2 = ad closed: for banners, touches the wrapped banner and reports
 *         "adp-ad-closed", then adapter cleanup
 *   • any other value (expire uses 3): adapter cleanup
 */
public class AdCallbackRunnable(
    private val owner: ViewShowableAd,
    private val type: Int,
) : Runnable {
    /**
     * Every branch ends in cleanup2, so each run cleans the adapter up once, whatever the type.
     */
    override fun run() {
        when (type) {
            // Discard => cleanup
            0 -> {
                (owner.adapter as BaseAdAdapter).cleanup()
            }

            // Release => cleanup
            1 -> {
                (owner.adapter as BaseAdAdapter).cleanup()
            }

            // Closed => closed event for banners, then cleanup
            2 -> {
                // The adapter is read once, so the banner check, the event and the cleanup all use
                // the same instance.
                val adapter = owner.adapter
                run {
                    // Adapters that are not BannerCapable get no closed event, only the cleanup.
                    val banner = adapter as? BannerCapable
                    if (banner != null) {
                        // A BannerCapable adapter must also be a BannerAd2; otherwise this cast
                        // throws and cleanup2 is never reached.
                        val bannerAd = banner as BannerAd2
                        // Any Throwable from touching the wrapped banner is logged with the sdkId,
                        // and the event and cleanup still run.
                        try {
                            // Only touches the wrapped banner object.
                            bannerAd.adapter.javaClass
                        } catch (e: Throwable) {
                            Logger2.internalLogger("mediation").error(e, "${bannerAd.sdkId} close threw")
                        }

                        // With no response there is no closed event, but the cleanup below still
                        // runs.
                        val resp = (adapter as BaseAdAdapter).response
                        if (resp != null) {
                            (owner.lifecycleTelemetry as LifecycleTelemetry).track(
                                adapterLifecycleEvent(
                                    "adp-ad-closed",
                                    adapter,
                                    resp.loadedAt - resp.expiresAt,
                                ),
                            )
                        }
                    }
                }
                (adapter as BaseAdAdapter).cleanup()
            }

            else -> {
                (owner.adapter as BaseAdAdapter).cleanup()
            }
        }
    }
}
