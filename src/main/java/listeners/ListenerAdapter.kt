package listeners

import app.renderer.RendererListener
import app.vast.TrackingEvent
import app.vast.VastVideoEvent
import app.video.InlineVideoView
import creative.VastCreative
import storage.FileDeleter

import java.io.IOException

/**
 * Each method casts delegate to the type it needs, so a delegate of another type throws
 * ClassCastException only when that method is called.
 */
class ListenerAdapter : RendererListener {

    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    /**
     * Leaves delegate null; most methods then fail on their cast.
     */
    constructor()

    companion object {
        @JvmStatic
        fun deleteFiles(fileList: List<String>?) {
            // A null or empty list does nothing.
            if (fileList.isNullOrEmpty()) {
                return
            }
            for (url in fileList) {
                // Failures are swallowed per URL so one bad URL does not stop the rest.
                try {
                    FileDeleter.delete(url)
                } catch (unused: IOException) {
                } catch (unused2: IllegalStateException) {
                } catch (unused3: IllegalArgumentException) {
                }
            }
        }
    }

    fun lookupCompanionKeyframes(event: TrackingEvent): List<String> {
        val index = (delegate as VastCreative).companionAd
        // A missing companion or missing entry yields a new empty list rather than null.
        return index?.trackings?.get(event) ?: ArrayList()
    }

    fun lookupKeyframes(event: TrackingEvent): List<String> {
        // Unlike lookupCompanionKeyframes, a null delegate is tolerated and gives an empty list.
        val creative = delegate as VastCreative?
        return creative?.trackings?.get(event) ?: ArrayList()
    }

    fun onReady() {
    }

    fun onBuffering() {
    }

    fun onPlaying() {
    }

    override fun onCompleted() {
    }

    /**
     * The three end-card callbacks differ only in the event sent to the player.
     */
    override fun onShown() {
        val player = (delegate as InlineVideoView).videoPlayer
        player.listener.invoke(VastVideoEvent.END_CARD_SHOWN)
    }

    override fun onClicked() {
        val player = (delegate as InlineVideoView).videoPlayer
        player.listener.invoke(VastVideoEvent.END_CARD_CLICKED)
    }

    override fun onDismissed() {
        val player = (delegate as InlineVideoView).videoPlayer
        player.listener.invoke(VastVideoEvent.END_CARD_CLOSED)
    }

    fun onLogEvent(str: String) {
    }

    fun onCustomEvent(str: String) {
    }
}
