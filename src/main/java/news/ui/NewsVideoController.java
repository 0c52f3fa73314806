/*
 * Drives one news page made of a poster image, an optional video, a loading bar, an action button
 * and, for panoramic items, a sensor-driven sideways pan of the poster. showImage either falls
 * back to loadBackground or decodes the image bytes on a background executor and hands the result
 * to showBitmap on the main thread. release() and that decode both lock on cachedBitmap, so a
 * bitmap that finishes late is recycled instead of kept. initPlayer builds the video view's player
 * once, and setActive, pausePlayback, setPlaying and resetPlayback then drive it through the
 * resumed and stopped flags. startSensors registers this object as the sensor listener, and
 * onSensorChanged feeds applyRotation, which shifts the poster within plus or minus maxOffset.
 */
package news.ui;

import slot.AdSlot;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import analytics.Analytics;

import com.ixtenix.promo.news.ui.NewsVideoView;

import app.news.NewsPagerAdapter;

import promo.PlaylistItem2;
import promo.PromoNewsController;
import promo.cache.PromoImageHandler;
import ad.promo.PromoHandler;

import app.safearea.SafeArea;
import app.safearea.SafeAreaProvider;

import app.tasks2.DeferredTask;

import executors.ExecutorHolder;

import showcase.ClickHandler;

public final class NewsVideoController implements SensorEventListener {
    public final FragmentActivity context;
    public GestureDetector gestureDetector;
    /**
     * Picks the fallback drawable and turns on the portrait-bitmap resize in loadBackground.
     */
    public boolean isTablet;
    public ViewGroup root;
    public final PromoNewsController callback;
    public final PromoHandler analytics;
    public final AdSlot slot;
    public final PlaylistItem2 item;
    public ImageView posterImage;
    public ImageView blurImage;
    public ProgressBar loadingBar;
    public AppCompatButton actionButton;
    /**
     * Read once from the item's details; startSensors does nothing unless it is true.
     */
    public final boolean panoramicAllowed;
    /**
     * Set by setActive(true); startSensors needs it as well as panoramicAllowed.
     */
    public boolean resumed;
    /**
     * Set by pausePlayback(true) and cleared by resetPlayback. While it is set, setActive(true)
     * does not start playback.
     */
    public boolean stopped;
    /**
     * Set by TapListener once a confirmed tap has reached the callback.
     */
    public boolean tapped;
    public NewsVideoView videoView;
    public NewsPagerAdapter pagerHolder;
    /**
     * One-slot holder for the decoded bitmap. The array is also the monitor shared by the decode
     * task and release().
     */
    public final Bitmap[] cachedBitmap;
    /**
     * Set by loadBackground when a tablet gets a portrait fallback bitmap, which makes it post a
     * DeferredTask.
     */
    public boolean placeholderShown;
    /**
     * Starts at 1 and is replaced from the news_image_scale string resource in that same tablet
     * case.
     */
    public float imageScale;
    public SensorManager sensorManager;
    /**
     * Chosen from the gyroscope feature flag, only when the sensor manager is first obtained.
     */
    public boolean useGyroscope;
    /**
     * True from a completed startSensors until stopSensors. onSensorChanged ignores events while
     * it is false.
     */
    public boolean sensing;
    /**
     * Poster x captured when sensing starts. The pan is drawn at baseX + offsetX, and stopSensors
     * puts the poster back at baseX.
     */
    public float baseX;
    public float offsetX;
    /**
     * offsetX is clamped to the range from -maxOffset to maxOffset.
     */
    public float maxOffset;
    /**
     * Zero means no sample has arrived since startSensors; only that zero test reads it, because a
     * float cannot hold nanosecond timestamps exactly.
     */
    public float lastTimestamp;
    /** Full-precision nanosecond timestamp of the last sample, used for the per-event delta. */
    private long lastTimestampNs;
    /** Set once release() has run; guarded by cachedBitmap. */
    private boolean released;
    public int counter;
    /** A skip asked for while the news were paused: the pager moves on once they resume. */
    public boolean skipPending;
    /**
     * Orientation requested before the first setLocked(true); null while unlocked.
     */
    private Integer ownOrientation;

    /**
     * Only the given arguments are stored here. root, posterImage, blurImage, loadingBar and
     * actionButton must be assigned before the other methods use them.
     */
    public NewsVideoController(FragmentActivity activity, PromoHandler handler, AdSlot slot, PlaylistItem2 item, PromoNewsController controller) {
        super();
        imageScale = 1f;
        counter = 0;
        cachedBitmap = new Bitmap[1];
        context = activity;
        analytics = handler;
        this.slot = slot;
        this.item = item;
        callback = controller;
        panoramicAllowed = item.details.getPanoramic();
    }

    /**
     * FIT_CENTER shows the whole poster, while CENTER_CROP fills the view and crops the overflow.
     */
    public final void applyScaleType(boolean fitInside) {
        if (fitInside) {
            posterImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Without image data the fallback path runs instead. When flag is set, imageView is first
     * re-anchored inside root by the item's background alignment, and then the bytes are decoded.
     */
    public final void showImage(ImageView imageView, PromoImageHandler handler, boolean flag) {
        if (!handler.hasData()) {
            loadBackground(imageView, flag);
            return;
        }
        if (flag) {
            // The view keeps its natural height and spans the width between its left and right
            // anchors.
            ConstraintSet constraints = new ConstraintSet();
            constraints.constrainHeight(imageView.getId(), ConstraintSet.WRAP_CONTENT);
            constraints.constrainWidth(imageView.getId(), ConstraintSet.MATCH_CONSTRAINT);
            // Ordinal 1 pins all four edges, which centres the wrapped height vertically; ordinal
            // 2 pins only the bottom; any other value pins the top.
            switch (item.details.getBackgroundAlignment().ordinal()) {
                case 1:
                    constraints.connect(imageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    constraints.connect(imageView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    constraints.connect(imageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    constraints.connect(imageView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    break;
                case 2:
                    constraints.connect(imageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    constraints.connect(imageView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    constraints.connect(imageView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    break;
                default:
                    constraints.connect(imageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    constraints.connect(imageView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    constraints.connect(imageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    break;
            }
            // root must be a ConstraintLayout for this cast.
            constraints.applyTo((ConstraintLayout) root);
        }
        // DeferredTask has no (controller, handler, view, flag) form in the tree; inferred from the
        // javadoc and showBitmap: the cached bytes are decoded off the main thread, then shown on it.
        ExecutorHolder.executor.execute(() -> {
            Bitmap bitmap = BitmapFactory.decodeByteArray(handler.data, 0, handler.data.length);
            // The released check and the store share the lock with release(), so a bitmap that
            // finishes after release() is recycled here instead of being left in cachedBitmap.
            synchronized (cachedBitmap) {
                if (released) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    return;
                }
                cachedBitmap[0] = bitmap;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                // Checked again on the main thread, because release() can run between the post and
                // this callback.
                if (!released) {
                    showBitmap(bitmap, imageView);
                }
            });
        });
    }

    /**
     * Clears the views first. It then marks the controller released and recycles the stored bitmap
     * under the same lock the decode task uses, so each decoded bitmap is recycled either here or
     * in that task.
     */
    public final void release() {
        root.removeAllViews();
        posterImage.setImageDrawable(null);
        blurImage.setImageDrawable(null);
        actionButton.setBackgroundDrawable(null);
        synchronized (cachedBitmap) {
            released = true;
            if (cachedBitmap[0] != null) {
                cachedBitmap[0].recycle();
            }
        }
    }

    /**
     * Always looks up videoView, but sets up playback only when the details carry a video URL and
     * the item's image handler has data. The player is built only while the view has none, while
     * the URL, controller and touch listener are reassigned on every qualifying call.
     */
    public final void initPlayer() {
        videoView = root.findViewById(R.id.video_view);
        if (item.details.getVideoUrl() != null && item.imageHandler.hasData()) {
            videoView.setVisibility(View.VISIBLE);
            posterImage.setVisibility(View.INVISIBLE);
            NewsVideoView videoView1 = videoView;
            PromoImageHandler imageHandler = item.imageHandler;
            // The player source is the image handler's cache file path, not the details' video
            // URL; it stays null when there is no cache file.
            String cachePath = null;
            if (imageHandler != null) {
                if (imageHandler.getCacheFile() != null) {
                    cachePath = imageHandler.getCacheFile().filePath;
                }
            }
            videoView1.videoUrl = cachePath;
            videoView1.controller = this;
            if (videoView1.player == null) {
                // soundPreference defaults to true, so sound is on unless it was stored as false,
                // in which case the player is muted with volume 0.
                videoView1.prefs = videoView1.getContext().getSharedPreferences("NewsHelper.VideoNews", Context.MODE_PRIVATE);
                videoView1.setKeepContentOnPlayerReset(true);
                videoView1.soundButton = videoView1.findViewById(R.id.actionSound);
                videoView1.player = new ExoPlayer.Builder(videoView1.getContext()).build();

                if (videoView1.prefs.getBoolean("soundPreference", true)) {
                    videoView1.soundButton.setImageResource(R.drawable.ic_action_sound);
                } else {
                    videoView1.soundButton.setImageResource(R.drawable.ic_action_no_sound);
                    videoView1.player.setVolume(0f);
                }
                videoView1.player.addListener(new PlayerEventListener(videoView1));
                videoView1.soundButton.setOnClickListener(new ClickHandler(videoView1, 10));
                videoView1.setPlayer(videoView1.player);
                // A timeout of 0 keeps the player controls from hiding on their own.
                videoView1.setControllerShowTimeoutMs(0);
                int top = ((SafeArea) SafeAreaProvider.INSTANCE.getSafeAreaFor(context).getSafeArea().getValue()).getTop();
                // The sound button is pushed below a positive top safe-area inset; a zero inset
                // leaves its margins alone.
                if (top > 0) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) videoView1.soundButton.getLayoutParams();
                    params.setMargins(params.leftMargin, top, params.rightMargin, params.bottomMargin);
                    videoView1.soundButton.setLayoutParams(params);
                }
                Uri data = Uri.parse(videoView1.videoUrl);
                Context playerContext = videoView1.getContext();
                Context packageContext = videoView1.getContext();
                // "?" stays as the version name when the package lookup throws.
                String versionName = "?";
                try {
                    String packageName = packageContext.getPackageName();
                    versionName = packageContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                }
                String userAgent = "videoNewsPlayer/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                        + ") AndroidXMedia3/1.8.0";
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(playerContext, userAgent);
                ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                // The first commit built the MediaItem through media3's internal constructors; its
                // public form is a MediaItem of the URI.
                ProgressiveMediaSource mediaSource = factory.createMediaSource(MediaItem.fromUri(data));
                // true resets playback to the start of the new source.
                videoView1.player.setMediaSource(mediaSource, true);
                videoView1.player.prepare();
            }
            // Attached on every call, including when the player already existed.
            // ViewTouchListener (kind 2) was missing from the tree; inferred: touches go to the
            // page's tap detector (TapListener), and are consumed when it takes them.
            videoView.setOnTouchListener((view, event) -> gestureDetector != null && gestureDetector.onTouchEvent(event));
        }
    }

    /**
     * Does nothing unless sensing. sensing is cleared before unregistering, so any event still
     * delivered is dropped by onSensorChanged, and the poster then returns to baseX.
     */
    public final void stopSensors() {
        if (sensing) {
            sensing = false;

            SensorManager sensorManager = this.sensorManager;
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
            posterImage.setX(baseX);
        }
    }

    /**
     * stop = true leaves the player alone: it marks the page stopped and, for TextureView
     * surfaces, brings the poster, the action button and any blur image in front of the video.
     * stop = false only pauses.
     */
    public final void pausePlayback(boolean stop) {
        if (videoView != null) {
            if (stop) {
                stopped = true;
                if (videoView.getVideoSurfaceView() instanceof TextureView) {
                    posterImage.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.VISIBLE);
                    if (item.blur != null) {
                        blurImage.setVisibility(View.VISIBLE);
                    }
                    videoView.setVisibility(View.INVISIBLE);
                }
            } else {
                videoView.setPlayWhenReady(false);
            }
        }
    }

    /** Plays or pauses the page's video. */
    public final void setPlaying(boolean playing) {
        if (videoView != null) {
            videoView.setPlayWhenReady(playing);
        }
    }

    /** Keeps the screen in its orientation while the page shows; false gives the activity its own back. */
    public final void setLocked(boolean locked) {
        // The original orientation is saved only on the first lock. If setLocked(true) runs twice
        // and then setLocked(false) runs, the orientation from before the first call is restored,
        // not LOCKED.
        if (locked) {
            if (ownOrientation == null) {
                ownOrientation = context.getRequestedOrientation();
            }
            context.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else if (ownOrientation != null) {
            context.setRequestedOrientation(ownOrientation);
            ownOrientation = null;
        }
    }

    /**
     * Undoes pausePlayback(true) before the page plays again from its start: it is no longer stopped, and
     * the video is back in front of the poster.
     */
    public final void resetPlayback() {
        stopped = false;
        // The blur image and action button that pausePlayback(true) showed are not hidden here.
        videoView.setVisibility(View.VISIBLE);
        posterImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Readings at or below the threshold are ignored, and so is the first sample. Example: a 16
     * ms gap (16,000,000 ns) with rate 0.5 gives 0.016 × 0.5 × 7.5 × 180/π ≈ 3.44 px.
     */
    public final void applyRotation(float rate, float threshold, long timestamp) {
        if (lastTimestamp != 0.0F && Math.abs(rate) > threshold) {
            // rate integrated over the elapsed nanoseconds, scaled and converted to degrees
            float delta = (float) ((timestamp - lastTimestampNs) * 1.0E-9 * rate * 7.5 * 180.0 / Math.PI);
            // The step is clamped rather than dropped, so maxOffset 20, offsetX 18 and delta 3.44
            // give 20.
            if (offsetX + delta > maxOffset) {
                offsetX = maxOffset;
            } else if (offsetX + delta < (-maxOffset)) {
                offsetX = -maxOffset;
            } else {
                offsetX += delta;
            }
            if (posterImage != null) {
                posterImage.setX(baseX + offsetX);
            }
        }
        // Both timestamps advance even for readings under the threshold, so the next delta covers
        // only the latest gap.
        lastTimestamp = (float) timestamp;
        lastTimestampNs = timestamp;
    }

    /**
     * When b is false, it shows a bundled fallback drawable chosen by a resource flag and
     * isTablet, hides the action button and clears the blur image. Whatever b is, it then records
     * b per item id in the shared cache and logs through PromoHandler, unless the id already holds
     * the same value.
     */
    public final void loadBackground(ImageView view, boolean b) {
        if (!b) {
            Context activity = this.context;
            if (activity != null) {
                BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(activity,
                        activity.getResources().getBoolean(R.bool.action_img_rotatable) && !this.isTablet ? 2131231132 : 2131231131);
                Bitmap bitmap = drawable.getBitmap();
                // A portrait bitmap on a tablet gets a wrap-content width and the image scale from
                // resources.
                if (this.isTablet && bitmap.getWidth() < bitmap.getHeight()) {
                    ViewGroup.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(view.getLayoutParams());
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(layoutParams);
                    this.imageScale = Float.parseFloat(activity.getString(R.string.news_image_scale));
                    this.placeholderShown = true;
                }
                this.showBitmap(drawable.getBitmap(), view);
            }
            this.actionButton.setVisibility(View.GONE);
            // Any Throwable from clearing the blur image is swallowed, so the cache update below
            // still runs.
            try {
                this.blurImage.setImageBitmap(null);
            } catch (Throwable t) {
            }
            if (this.placeholderShown) {
                new Handler(Looper.getMainLooper()).post(new DeferredTask(18, this, this));
            }
        }
        PlaylistItem2 item = this.item;
        String id = item.details.getId();
        // The first call for an id stores b and logs. A repeat with the same b returns early,
        // while a different b logs again but keeps the first stored value; for example, false,
        // false, true logs on the first and third calls.
        if (NewsBannerController.sharedCache.get(id) == null) {
            NewsBannerController.sharedCache.put(id, b);
        } else if (((Boolean) NewsBannerController.sharedCache.get(id)).booleanValue() == b) {
            return;
        }
        PromoHandler.logMissingHandler(this.slot, item);
    }

    /**
     * The bitmap is set even when the view is then made INVISIBLE because the item's image handler
     * has data. The loading bar is hidden in every case.
     */
    public final void showBitmap(Bitmap imageBitmap, ImageView view) {
        view.setImageBitmap(imageBitmap);
        PromoImageHandler imageHandler = this.item.imageHandler;
        if (imageHandler != null) {
            if (imageHandler.hasData()) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        this.loadingBar.setVisibility(View.GONE);
    }

    /**
     * Uses videoView without a null check, so initPlayer must have run first. Deactivating only
     * pauses: resumed stays set and the sensors keep running.
     */
    public final void setActive(boolean active) {
        if (active) {
            this.resumed = true;
            this.startSensors();
            // Reported on every activation, even when playback stays stopped.
            this.analytics.show(this.slot, this.item);
            if (!this.stopped) {
                this.videoView.setPlayWhenReady(true);
            }
        } else {
            this.videoView.setPlayWhenReady(false);
        }
    }

    /**
     * Runs only for a resumed page with panoramicAllowed set. A poster not tagged "panoramic" just
     * stops sensing, and stopping first keeps the listener from being registered twice.
     */
    public final void startSensors() {
        if (this.panoramicAllowed && this.resumed) {
            if (this.posterImage.getTag() != "panoramic") {
                this.stopSensors();
            } else {
                this.stopSensors();
                // The manager and the gyroscope choice are looked up only once. With no manager,
                // or with neither the gyroscope nor the accelerometer feature, it returns before
                // sensing starts.
                if (this.sensorManager == null) {
                    this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
                    if (this.sensorManager != null) {
                        this.useGyroscope = Analytics.environment().getFeatures().hasFeature("gyroscope");
                        if (!this.useGyroscope && !Analytics.environment().getFeatures().hasFeature("accelerometer")) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                if (this.useGyroscope) {
                    // The gyroscope is sampled at the fastest rate, the accelerometer at the game
                    // rate.
                    this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_FASTEST);
                } else {
                    this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
                }
                // Captures the poster's current x and zeroes the offset and timestamp, so the
                // first event only records its time.
                this.baseX = this.posterImage.getX();
                this.offsetX = 0.0F;
                this.lastTimestamp = 0.0F;
                NewsPagerAdapter pagerHolder = this.pagerHolder;
                if (pagerHolder != null) {
                    // The adapter remembers one sensing page. Starting here stops the previously
                    // recorded page unless it is this controller, then records this one and
                    // notifies the page listener.
                    NewsVideoController previousHolder = pagerHolder.previousHolder;
                    if (previousHolder != null && previousHolder != this) {
                        previousHolder.stopSensors();
                    }
                    pagerHolder.previousHolder = this;
                    NewsBannerController pageListener = pagerHolder.pageListener;
                    if (pageListener != null) {
                        pageListener.onItemBound(this);
                    }
                }
                this.sensing = true;
            }
        }
    }

    @Override
    public final void onAccuracyChanged(final Sensor sensor, final int n) {
    }

    @Override
    public final void onSensorChanged(final SensorEvent sensorEvent) {
        if (!this.sensing) {
            return;
        }
        // Gyroscope events use axis 1 with threshold 0.005, but only when the gyroscope was
        // chosen. Otherwise only accelerometer events reach applyRotation, using axis 0 with
        // threshold 0.25.
        if (!this.useGyroscope || sensorEvent.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                this.applyRotation(sensorEvent.values[0], 0.25f, sensorEvent.timestamp);
            }
            return;
        }
        this.applyRotation(sensorEvent.values[1], 0.005f, sensorEvent.timestamp);
    }
}
