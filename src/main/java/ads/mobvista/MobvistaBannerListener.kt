package ads.mobvista

import ads.api.AdEventHandler
import app.flags.ResourceErrorMapper
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.MBridgeIds
import java.lang.ref.WeakReference

/**
 * Forwards MBridge callbacks to a weakly held [AdEventHandler].
 * With [mode] 0 the show and close events are forwarded as well; other modes only
 * forward the load, click, error and impression events.
 */
class MobvistaBannerListener<T>(
    private val mode: Int,
    private val listenerRef: WeakReference<T>
) : BannerAdListener where T : AdEventHandler {
    override fun onLoadSuccessed(mBridgeIds: MBridgeIds?) {
        // Each callback reads the reference again, so events that arrive after the handler is
        // collected are dropped.
        listenerRef.get()?.onLoaded()
    }

    override fun onLoadFailed(mBridgeIds: MBridgeIds?, message: String?) {
        listenerRef.get()?.onError(ResourceErrorMapper.map(message))
    }

    override fun onLogImpression(mBridgeIds: MBridgeIds?) {
        listenerRef.get()?.apply {
            // In mode 0 every impression is preceded by a shown event. Other modes report the
            // impression alone.
            if (mode == 0) {
                onShown()
            }
            onImpression()
        }
    }

    override fun onClick(mBridgeIds: MBridgeIds?) {
        listenerRef.get()?.onClicked()
    }

    /**
     * Leave-app and full-screen callbacks produce no event in any mode.
     */
    override fun onLeaveApp(mBridgeIds: MBridgeIds?) {
    }

    override fun showFullScreen(mBridgeIds: MBridgeIds?) {
    }

    override fun closeFullScreen(mBridgeIds: MBridgeIds?) {
    }

    override fun onCloseBanner(mBridgeIds: MBridgeIds?) {
        // Close is reported only in mode 0, which pairs it with the shown event sent on
        // impression.
        if (mode == 0) {
            listenerRef.get()?.onClosed()
        }
    }
}
