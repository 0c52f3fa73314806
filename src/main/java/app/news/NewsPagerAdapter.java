/*
 * Shows a playlist of promo items as a looping pager, building a NewsVideoController for each page
 * with its inflated layout, loading spinner, poster image, player and touch handling. getCount
 * reports 500 times the item count, and instantiateItem maps each position back with a modulo.
 * setPrimaryItem activates the newly shown controller, deactivates the previous primary, applies a
 * scale type from an orientation check and notifies the page listener. destroyItem cancels the
 * controller's pending image polls and releases its player. The main-looper pollHandler is shared
 * by all pages, and each controller serves as the token for its own callbacks.
 */
package app.news;

import ad.promo.PromoHandler;

import app.media.util.AppUtils;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.ixtenix.promo.news.ui.NewsVideoView;

import news.ui.NewsBannerController;
import news.ui.NewsVideoController;
import news.ui.TapListener;

import orientation.ActivityOrientation;

import promo.PlaylistItem2;
import promo.PromoNewsController;
import promo.cache.PromoImageHandler;

import slot.AdSlot;

import java.util.ArrayList;

public final class NewsPagerAdapter extends PagerAdapter {
    /**
     * Static, so it is shared by every adapter instance; while it is false, instantiateItem
     * returns null and no page is built.
     */
    public static boolean instantiationEnabled;
    public boolean autoPlay;
    public NewsBannerController pageListener;
    public AdSlot listener;
    public FragmentActivity activity;
    /**
     * Position of the current primary page; setPrimaryItem ignores calls that repeat it.
     */
    public int primaryPosition;
    public NewsVideoController primaryHolder;
    public NewsVideoController previousHolder;
    public ArrayList items;
    public PromoHandler dataSource;
    public PromoNewsController playerFactory;
    /**
     * Callbacks are posted with their controller as token, so destroyItem can remove exactly one
     * page's polls.
     */
    public final Handler pollHandler = new Handler(Looper.getMainLooper());

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        if (object != null && (object instanceof NewsVideoController)) {
            NewsVideoController newsVideoController = (NewsVideoController) object;
            // Removing by token ends this page's image poll loop before its views are released.
            this.pollHandler.removeCallbacksAndMessages(newsVideoController);
            newsVideoController.stopSensors();
            NewsVideoView newsVideoView = newsVideoController.videoView;
            // The player is cleared after release, so later checks on this view find no player.
            if (newsVideoView != null && newsVideoView.player != null) {
                newsVideoView.player.stop();
                newsVideoView.player.release();
                newsVideoView.player = null;
            }
            newsVideoController.release();
        }
    }

    @Override
    public int getCount() {
        // With 3 items the pager reports 1500 pages; an empty list gives 0.
        return this.items.size() * 500;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // A null page object is skipped by destroyItem, isViewFromObject and setPrimaryItem alike.
        if (!instantiationEnabled) {
            return null;
        }
        // Maps the virtual position into the list: with 3 items, position 1499 reads item 2.
        int index = position % this.items.size();
        PlaylistItem2 playlistItem2 = (PlaylistItem2) this.items.get(index);
        NewsVideoController newsVideoController = new NewsVideoController(this.activity, this.dataSource, this.listener, playlistItem2, this.playerFactory);
        // autoPlay only takes effect together with a page listener; both set give the controller
        // this adapter and mark it as a tablet, a listener alone gives only the adapter.
        if (this.autoPlay && this.pageListener != null) {
            newsVideoController.pagerHolder = this;
            newsVideoController.isTablet = true;
        } else if (this.pageListener != null) {
            newsVideoController.pagerHolder = this;
        }
        // The root is inflated unattached and added here, so isViewFromObject can match it by
        // identity.
        newsVideoController.root = (ViewGroup) this.activity.getLayoutInflater().inflate(R.layout.subscription_button, viewGroup, false);
        newsVideoController.root.setBackgroundColor(Color.TRANSPARENT);
        viewGroup.addView(newsVideoController.root);
        // Without both a data source and a listener, the page stays an empty transparent root with
        // no player, images or touch handling.
        if (this.dataSource != null && this.listener != null) {
            newsVideoController.gestureDetector = new GestureDetector(this.activity, new TapListener(newsVideoController));
            newsVideoController.actionButton = (AppCompatButton) newsVideoController.root.findViewById(R.id.backButton);
            // A single TouchHandler instance is shared by every touch target set below.
            // TouchHandler (kind 7) was missing from the tree; inferred: touches on the page's
            // targets go to its tap detector (TapListener), like the video's.
            View.OnTouchListener touchHandler = (view, event) -> newsVideoController.gestureDetector.onTouchEvent(event);
            newsVideoController.loadingBar = (ProgressBar) newsVideoController.root.findViewById(R.id.subscription_loading_spinner);
            // The spinner is tinted white with SRC_ATOP and made visible.
            newsVideoController.loadingBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this.activity, R.color.white), PorterDuff.Mode.SRC_ATOP);
            newsVideoController.loadingBar.setVisibility(View.VISIBLE);
            newsVideoController.posterImage = (ImageView) newsVideoController.root.findViewById(R.id.posterImage);
            newsVideoController.blurImage = (ImageView) newsVideoController.root.findViewById(R.id.blurImage);
            PromoImageHandler promoImageHandler = playlistItem2.imageHandler;
            // With no image handler, loadBackground fills the poster instead.
            if (promoImageHandler == null) {
                newsVideoController.loadBackground(newsVideoController.posterImage, false);
            } else {
                ImageView imageView = newsVideoController.posterImage;
                Handler handler = this.pollHandler;
                // An unfinished image is polled every 500 ms by a runnable that reposts itself
                // until the load is done; destroyItem cancels it through the controller token.
                if (!promoImageHandler.done) {
                    // DelayedTask (kind 4) was missing from the tree; inferred: the image is shown once
                    // its load is done, checked again every 500 ms.
                    handler.postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            if (promoImageHandler.done) {
                                newsVideoController.showImage(imageView, promoImageHandler, false);
                            } else {
                                handler.postAtTime(this, newsVideoController, SystemClock.uptimeMillis() + 500);
                            }
                        }
                    }, newsVideoController, SystemClock.uptimeMillis() + 500);
                } else {
                    newsVideoController.showImage(imageView, promoImageHandler, false);
                }
            }
            // The player is set up whether or not the poster image has finished loading.
            newsVideoController.initPlayer();
            // buttonOnly limits taps to the action button; otherwise the poster and blur images
            // react too.
            // The details' "oBC" flag (AdData.closeable) is read as this button-only setting.
            if (playlistItem2.details.getCloseable()) {
                newsVideoController.actionButton.setOnTouchListener(touchHandler);
            } else {
                newsVideoController.posterImage.setOnTouchListener(touchHandler);
                newsVideoController.actionButton.setOnTouchListener(touchHandler);
                newsVideoController.blurImage.setOnTouchListener(touchHandler);
            }
        }
        return newsVideoController;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (object instanceof NewsVideoController) {
            NewsVideoController newsVideoController = (NewsVideoController) object;
            // Identity match against the root that instantiateItem added to the container.
            if (view == newsVideoController.root) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
        // Repeated calls for the current position, or calls with a non-controller object, change
        // nothing.
        if (object != null && (object instanceof NewsVideoController) && position != this.primaryPosition) {
            // Stops the previous holder's sensors unless it is the page now becoming primary.
            if (!(this.previousHolder == null || this.previousHolder == object)) {
                this.previousHolder.stopSensors();
            }
            NewsVideoController newsVideoController = (NewsVideoController) object;
            // The new page is activated before the old primary is deactivated.
            newsVideoController.setActive(true);
            this.primaryPosition = position;
            if (!(this.primaryHolder == null || this.primaryHolder == newsVideoController)) {
                this.primaryHolder.setActive(false);
            }
            this.primaryHolder = newsVideoController;
            FragmentActivity fragmentActivity = this.activity;
            // Example: a requested SCREEN_ORIENTATION_LANDSCAPE while the activity is in portrait
            // leaves orientationMatches false.
            int activityScreenOrientation = AppUtils.getActivityScreenOrientation(fragmentActivity);
            ActivityOrientation activityOrientation = AppUtils.getActivityOrientation(fragmentActivity);
            boolean orientationMatches = false;
            // orientationMatches is true when the requested orientation matches the current one;
            // any other requested value leaves it false.
            if ((activityScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || activityScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) && !activityOrientation.isLandscape()) {
                orientationMatches = true;
            }
            if (activityScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || activityScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                orientationMatches = activityOrientation.isLandscape();
            }
            this.primaryHolder.applyScaleType(orientationMatches);
            // When a page listener is set, it is told about each newly primary page after its
            // scale type is applied.
            if (this.primaryHolder != null && this.pageListener != null) {
                this.pageListener.onItemBound(this.primaryHolder);
            }
        }
    }
}
