/*
 * Handles a confirmed single tap on a news page. When the controller has a callback, it reports
 * the click with the page's handler, slot and item, pauses the video if it is visible and the item
 * has image data, and marks the page as tapped.
 */
package news.ui;

import promo.PromoNewsController;
import promo.cache.PromoImageHandler;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class TapListener extends GestureDetector.SimpleOnGestureListener {
    public final NewsVideoController owner;

    public TapListener(NewsVideoController controller) {
        super();
        owner = controller;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        NewsVideoController controller = owner;
        PromoNewsController callback = controller.callback;
        if (callback != null) {
            callback.handleClick(controller.analytics, controller.slot, controller.item, true);
            if (controller.videoView != null) {
                PromoImageHandler handler = controller.item.imageHandler;
                if (handler != null && handler.hasData() && controller.videoView.getVisibility() == View.VISIBLE) {
                    controller.videoView.setPlayWhenReady(false);
                }
            }
            controller.tapped = true;
        }
        // Returns true whether or not a callback was set.
        return true;
    }
}
