/*
 * Opens a click URL at most once per instance. When the given URL is empty, it falls back to the
 * click-through beacon URI of the video clicks. The first call sets the clicked flag and hands the
 * URL to the link handler to resolve in the background, with success and failure callbacks. Later
 * calls open nothing and only pass the second runnable, when non-null, to an IndexedConsumer.
 */
package videoplayer;

import android.text.TextUtils;

import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.model.VideoClicks;

import consumers.IndexedConsumer;

import dispatch.DispatchTask;

import java.util.concurrent.atomic.AtomicReference;

public final class ClickUrlHandler {
    /**
     * Starts FALSE and is set TRUE on the first click; nothing in this class resets it.
     */
    public final AtomicReference clicked;
    public final LinkHandler linkHandler;
    public final Logger logger;
    /**
     * May be null, in which case an empty URL argument has no fallback.
     */
    public final VideoClicks clickThrough;

    public ClickUrlHandler(Logger logger, LinkHandler linkHandler, VideoClicks clickThrough) {
        this.clicked = new AtomicReference<>(Boolean.FALSE);
        this.linkHandler = Objects.requireNonNull(linkHandler);
        this.logger = Objects.requireNonNull(logger);
        this.clickThrough = clickThrough;
    }

    public final void handleClickUrl(String str, Runnable runnable, Runnable runnable2) {
        if (TextUtils.isEmpty(str)) {
            // Fall back to the click-through URL of the video clicks
            str = null;
            VideoClicks clicks = this.clickThrough;
            VastBeacon beacon;
            if (clicks == null) {
                beacon = null;
            } else {
                beacon = clicks.clickThrough;
            }
            // With no clicks object or no click-through beacon, str stays null, and null is what
            // reaches the link handler.
            if (beacon != null) {
                str = beacon.uri;
            }
        }
        AtomicReference atomicReference = this.clicked;
        if (!((Boolean) atomicReference.get()).booleanValue()) {
            atomicReference.set(Boolean.TRUE);
            // The success callback wraps this handler and the first runnable; the failure callback
            // wraps the handler, the URL and the second runnable.
            DispatchTask onSuccess = new DispatchTask(4, this, runnable);
            com.unity3d.ads.d_2 onFailure = new com.unity3d.ads.d_2(this, str, 21, runnable2);
            this.linkHandler.handleUrlOnBackGround(str, onSuccess, onFailure);
            return;
        }
        Objects.onNotNull(runnable2, new IndexedConsumer(19));
    }
}
