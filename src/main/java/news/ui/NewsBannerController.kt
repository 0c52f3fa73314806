/*
 * Builds and drives a paged news promo overlay inside a given container view. Construction runs
 * setUp, which does the following: reads the current request from the promo handler, fills a
 * NewsPagerAdapter, builds a dot indicator, wires the close and arrow buttons, starts a
 * cutout-watching coroutine, schedules delayed NewsPagerTask steps, and records the open according
 * to the handler's kind. onItemBound takes the page controller that came up, resizes the chrome
 * around it and restarts its video. Clicks and touches page through the items or dismiss. dismiss
 * undoes the setup. Most lateinit fields are only set if setUp gets past the empty-items check.
 */
package news.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixtenix.promo.news.R
import com.ixtenix.promo.news.ui.viewpager.NewsViewPager
import androidx.core.content.res.ResourcesCompat
import kotlinx.coroutines.launch
import app.safearea.SafeAreaProvider
import lanvitec.DispatchCallback
import display.cutout.CutoutObserver
import display.cutout.ObstructionCollector
import navigation.NavigationControls
import ad.promo.PromoHandler
import adpromo.AutoNewsManager
import promo.PromoNewsController
import promo.CreativeHolder
import promo.PlaylistItem2
import app.media.util.AppUtils
import orientation.ActivityOrientation
import promo.PromoConfig
import app.news.NewsPagerAdapter
import app.session.SessionManager as SessionController
import slot.AdSlot
import endcard.TileNewsManager
import slot.AdSlot as TileNews
import placement.LanviTecController as TalbeVioManager
import slot.AdSlot as TalbeVio
import analytics.Analytics
import java.util.HashMap
import widget.DotRadioButton
import android.widget.RelativeLayout

class NewsBannerController(
    val activity: FragmentActivity,
    val promoController: PromoNewsController,
    val container: View,
    @JvmField val promoNewsManager: PromoHandler
) : View.OnClickListener, View.OnTouchListener, NavigationControls {
    @JvmField var adapter: NewsPagerAdapter? = null
    override lateinit var closeButton: AppCompatImageView
    lateinit var viewPager: NewsViewPager

    override lateinit var previousButton: AppCompatImageView
    override lateinit var nextButton: AppCompatImageView
    // The close button's margin from the layout, read once so that each insets change adds to it.
    override var buttonMargin: Int = 0
    lateinit var fadeAnimation: Animation
    lateinit var cutoutObserver: CutoutObserver
    lateinit var dots: Array<RadioButton?>
    /**
     * Set by the first applyHeight call. While it is true, applyHeight does nothing.
     */
    var isAnimating: Boolean = false
    /**
     * Gate for tap-to-close on the content area. onClick clears it before posting the delayed
     * task, so repeated taps post only one.
     */
    @JvmField var isCloseAllowed: Boolean = false
    lateinit var items: ArrayList<Any?>
    lateinit var placement: AdSlot
    var currentNews: NewsVideoController? = null
    var itemHeight: Int = 0

    /**
     * True only when the resource flag asks for auto fullscreen and the promo config does not
     * disable it. Decided in setUp.
     */
    var isFullscreen: Boolean = false
    /** The orientation that the news were laid out in. */
    val display: ActivityOrientation = AppUtils.getActivityOrientation(activity)
    /** The page on screen. */
    val controller: NewsVideoController? get() = currentNews
    val creative: PlaylistItem2? get() = currentNews?.item

    /**
     * setUp must run before any other member is used, because nearly every lateinit field is
     * filled there.
     */
    init {
        setUp()
    }

    private fun setUp() {
        // Created before the empty check, so it exists even when setUp returns early. Its
        // collector is only launched further down.
        cutoutObserver = CutoutObserver(
            SafeAreaProvider.getSafeAreaFor(activity),
            activity,
            DispatchCallback(this, 2)
        )

        val resources = activity.resources
        val autoFullscreen = resources.getBoolean(R.bool.is_fullscreen)
        itemHeight = resources.getDimensionPixelSize(R.dimen.news_image_height)
        // The companion cache is replaced on every construction, so a new controller drops
        // whatever an earlier one stored there.
        sharedCache = HashMap()
        // Throws if the handler's adapter has no current request. placement and items are set
        // before the empty check, so dismiss can still read placement.
        placement = promoNewsManager.adapter.currentRequest!!
        val holder = placement.holder as CreativeHolder
        items = holder.getNewsItems()
        // With no news items, the container is detached and setup stops. The pager, buttons and
        // dots are left uninitialised.
        if (items.isEmpty()) {
            val parent = container.parent
            if (parent is ViewGroup) parent.removeView(container)
            return
        }
        val config = placement.config as PromoConfig
        isFullscreen = autoFullscreen && !config.disableAutoFullscreen

        if (isFullscreen) {
            container.setOnTouchListener(this)
            container.setBackgroundColor(Color.BLACK)
            // The resource is a fraction, scaled to 0..255 and truncated. For example, 0.5 gives
            // 127.
            container.background.alpha = (activity.getString(R.string.news_autofullscreen_background_alpha)
                .toFloat() * 255.0f).toInt()
        }
        val swipeEnabled = config.swipeEnabled

        val newsAdapter = NewsPagerAdapter()
        // Set on the class rather than the new instance, so it applies to every NewsPagerAdapter.
        NewsPagerAdapter.instantiationEnabled = false
        newsAdapter.activity = activity
        newsAdapter.items = items
        newsAdapter.dataSource = promoNewsManager
        newsAdapter.listener = placement
        newsAdapter.playerFactory = promoController
        newsAdapter.primaryPosition = -1
        adapter = newsAdapter

        val imgClose = container.findViewById<AppCompatImageView>(R.id.ivCloseOverlay)
        // Both branches register this controller as page listener. autoPlay is only set, to
        // isFullscreen, when the auto fullscreen resource is on.
        if (autoFullscreen) {
            newsAdapter.pageListener = this
            newsAdapter.autoPlay = isFullscreen
        } else newsAdapter.pageListener = this

        val showCloseButton = config.showCloseButton
        if (showCloseButton) imgClose.setVisibility(View.VISIBLE)
        else imgClose.setVisibility(View.GONE)

        viewPager = container.findViewById<NewsViewPager>(R.id.viewPager)
        viewPager.setAdapter(newsAdapter)
        // Posted to run on a later pass of the view's message queue, after the adapter has been
        // set.
        viewPager.post(NewsPagerTask(this, 0))
        viewPager.setViewPagerSwipable(swipeEnabled)
        viewPager.setScrollDurationFactor(4.0)
        viewPager.addOnPageChangeListener(PageChangeListener(this))

        val size = newsAdapter.items.size
        // One slot per item. Every slot is filled in the loop below.
        dots = kotlin.arrayOfNulls(size)
        val group = RadioGroup(activity)
        group.orientation = LinearLayout.HORIZONTAL
        val activeDrawable =
            ResourcesCompat.getDrawable(activity.resources, R.drawable.selected_dot, activity.theme)
        val inactiveDrawable =
            ResourcesCompat.getDrawable(activity.resources, R.drawable.dot_icon, activity.theme)

        for (i in 0..<size) {
            val button = DotRadioButton(activity, null, 0)
            button.isClickable = false
            val drawable = StateListDrawable()
            // Each dot gets its own drawable, which switches between the selected and plain dot by
            // checked state.
            drawable.addState(
                intArrayOf(android.R.attr.state_checked),
                activeDrawable
            )
            drawable.addState(
                intArrayOf(-android.R.attr.state_checked),
                inactiveDrawable
            )
            button.setButtonDrawable(drawable)
            dots[i] = button
            group.addView(button)

            // Spacing goes only between dots, not after the last. It is 16 dp with five or more
            // dots, else 24 dp. At density 2.0, 24 dp becomes 48 px.
            if (i < (size - 1)) {
                val margin: Int
                if (size >= 5) margin = 16
                else margin = 24
                val scale: Float = activity.resources.displayMetrics.density
                val pixels = (margin * scale).toInt()

                // Read after addView, which gives the button the RadioGroup's LayoutParams type.
                // The cast depends on that order.
                val layoutParams = button.layoutParams as RadioGroup.LayoutParams
                layoutParams.rightMargin = pixels
                button.layoutParams = layoutParams
            }
        }
        // Index 0 exists because an empty list returned earlier. The first page starts selected.
        dots[0]!!.setChecked(true)
        val llDots = container.findViewById<LinearLayout>(R.id.llDots)
        llDots.addView(group)

        fadeAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out)
        closeButton = container.findViewById<AppCompatImageView>(R.id.ivClose)
        buttonMargin = (closeButton.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        // Each button gets both listeners. onTouch animates the press and returns false, so
        // onClick still runs.
        closeButton.setOnTouchListener(this)
        closeButton.setOnClickListener(this)
        previousButton = container.findViewById<AppCompatImageView>(R.id.ivPrevious)
        previousButton.setOnTouchListener(this)
        previousButton.setOnClickListener(this)
        nextButton = container.findViewById<AppCompatImageView>(R.id.ivNext)
        nextButton.setOnTouchListener(this)
        nextButton.setOnClickListener(this)
        // Throws IllegalStateException if a collector was already launched, so each observer runs
        // at most one. dismiss cancels it and clears job.
        check(cutoutObserver.job == null)
        // Tied to the activity's lifecycleScope, so it also ends when the activity is destroyed.
        cutoutObserver.job = cutoutObserver.activity.lifecycleScope.launch(block = ObstructionCollector(cutoutObserver))

        // In fullscreen the arrows start hidden. onItemBound shows them again when a page reports
        // a positive width and there is more than one item.
        if (isFullscreen) {
            previousButton.setVisibility(View.GONE)
            nextButton.setVisibility(View.GONE)
        }
        // A configured delay of exactly 2000 ms is cut to 500 ms for the TalbeVioManager adapter.
        // Any other value is kept.
        var autoCloseDelay = (placement.config as PromoConfig).autoCloseDelay
        if (autoCloseDelay == 2000 && promoNewsManager.adapter is TalbeVioManager) {
            autoCloseDelay = 500
        }
        // Handler() binds to the calling thread's looper and throws without one, so setUp must run
        // on a looper thread such as the main thread.
        Handler().postDelayed(
            NewsPagerTask(this, 1),
            autoCloseDelay.toLong()
        )

        // A single item needs no paging. Arrows, dots and swiping are turned off, and task code 2
        // is not posted.
        if (items.size <= 1) {
            previousButton.setVisibility(View.GONE)
            nextButton.setVisibility(View.GONE)
            val llDotsContainer = container.findViewById<LinearLayout>(R.id.llDots)
            llDotsContainer.setVisibility(View.GONE)
            viewPager.setViewPagerSwipable(false)
        } else {
            Handler().postDelayed(
                NewsPagerTask(this, 2),
                1000L
            )
        }

        if (promoNewsManager.enabled) {
            container.setOnTouchListener(this)
        }

        // Placement hit
        val manager = promoNewsManager
        // Kind 0 updates session and last-shown state. Any other kind stops setup when open
        // returns false, and kinds other than 0 and 1 also count opens.
        when (manager.kind) {
            0 -> {
                manager.open(placement)
                // Both !! throw if there is no handler, or no timestamp, for this placement.
                val firstShows = manager.selectHandler(placement)!!.details.timestamp!!
                val adapter = manager.adapter as AutoNewsManager
                val sessionId = (Analytics.getSession() as SessionController).currentSessionId().toInt()
                // Prefs are written only when the session id changed, e.g. session 7 after a
                // stored 6.
                if (sessionId != adapter.lastSessionId) {
                    adapter.lastSessionId = sessionId
                    adapter.prefs.edit().putInt("AutoNewsManager.News.LastShownSessionId", adapter.lastSessionId).apply()
                }
                // True when the adapter's current request is still the object read at the top of
                // setUp.
                if (placement === adapter.currentRequest) {
                    adapter.prefs.edit().putBoolean("AutoNewsManager.News.Shown", true).apply()
                }
                // Last-shown time only moves forward. An equal or earlier timestamp returns
                // without touching prefs.
                if (firstShows.before(adapter.lastShownTime) || firstShows.equals(adapter.lastShownTime)) return
                adapter.lastShownTime = firstShows
                adapter.prefs.edit().putLong("AutoNewsManager.News.LastShownTime", adapter.lastShownTime.time).apply()
                firstShows.toString()
            }
            1 -> {
                if (!manager.open(placement)) return
                val adapter = manager.adapter as TileNewsManager
                val tileItem = placement as TileNews
            }
            else -> {
                if (!manager.open(placement)) return
                val adapter = manager.adapter as TalbeVioManager
                val manualItem = placement as TalbeVio
                // Counts this open. If openCount was Int.MAX_VALUE, the sum wraps negative and
                // check throws IllegalStateException.
                val openCount = manualItem.openCount + 1
                check(openCount >= 0) { "openCount must be >= 0" }
                if (manualItem.openCount == openCount) return
                manualItem.openCount = openCount
                adapter.prefs.edit().putInt("TalbeVioManager.Context.OpenCount", openCount)
                    .apply()
            }
        }
    }

    /**
     * Teardown runs in this order: release the player if closeOnExit is set, detach the view,
     * release the page controller, and tell the handler and promo controller the placement is
     * done. Queued pollHandler work is cleared before adapter is dropped, so a second call skips
     * that step.
     */
    fun dismiss() {
        val config = placement.config as PromoConfig
        if (config.closeOnExit) {
            // Stopped before release. The reference is then cleared so the view no longer holds a
            // released player.
            currentNews?.videoView?.let { videoView ->
                val player = videoView.player
                if (player != null) {
                    player.stop()
                    videoView.player!!.release()
                    videoView.player = null
                }
            }
        }

        val parent = container.parent
        if (parent is ViewGroup) {
            parent.removeView(container)
        }

        currentNews?.release()
        promoNewsManager.dismiss(placement)
        adapter?.pollHandler?.removeCallbacksAndMessages(null)
        adapter = null
        promoController.closeRequest(promoNewsManager.adapter)
        // Leaving job null matches the check in setUp, which expects null before launching.
        cutoutObserver.job?.cancel()
        cutoutObserver.job = null
    }

    /**
     * Resizes the chrome for the page now current, makes it currentNews, and restarts its video
     * from the start if the creative is playable.
     */
    fun onItemBound(controller: NewsVideoController?) {
        val context: Context = activity
        val fullscreen: Boolean = isFullscreen

        // Tablet pages hide the arrows. They scale by 0.8, or by the fullscreen width percent
        // resource when in fullscreen.
        if (controller != null && controller.isTablet) {
            previousButton.setVisibility(View.GONE)
            nextButton.setVisibility(View.GONE)
            if (!fullscreen) {
                applyHeight(0.8f)
            } else {
                applyHeight(
                    context.getString(R.string.news_autofullscreen_image_width_effective_percent)
                        .toFloat()
                )
            }
        } else if (controller != null && ::viewPager.isInitialized) {
            // A positive counter becomes the pager width in pixels. Zero or less means no fixed
            // width.
            val effectiveWidth = controller.counter
            if (effectiveWidth > 0) {
                val layoutParams = viewPager.getLayoutParams()
                layoutParams.width = effectiveWidth
                viewPager.setLayoutParams(layoutParams)

                applyHeight(
                    context.getString(R.string.news_autofullscreen_image_width_effective_percent)
                        .toFloat()
                )
                if (fullscreen && items.size > 1) {
                    previousButton.setVisibility(View.VISIBLE)
                    nextButton.setVisibility(View.VISIBLE)
                }
            } else if (!fullscreen) {
                val layoutParams = viewPager.getLayoutParams()
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                viewPager.setLayoutParams(layoutParams)

                applyHeight(0.8f)
                if (items.size > 1) {
                    previousButton.setVisibility(View.VISIBLE)
                    nextButton.setVisibility(View.VISIBLE)
                }
            }
        }

        if (controller != null) {
            currentNews = controller
            if (controller.videoView != null) {
                val video = controller.item.creative
                // Playback restarts at 0 with the action button and blur overlay hidden. The !! on
                // player throws if the view has no player.
                if (video != null && video.isPlayable()) {
                    controller.resetPlayback()
                    controller.videoView!!.player!!.seekTo(0L)
                    controller.actionButton.setVisibility(View.INVISIBLE)
                    controller.blurImage.setVisibility(View.INVISIBLE)
                    controller.videoView!!.setPlayWhenReady(true)
                }
            }
        }
    }

    /**
     * Scales the close, arrow and dot views at most once while the flag stays true, so a second
     * bind cannot compound 0.8 into 0.64. The close button gets 0.1 less, e.g. 0.8 gives about
     * 0.7.
     */
    fun applyHeight(scale: Float) {
        if (!isAnimating) {
            scaleView(closeButton, (scale - 0.1).toFloat())
            scaleView(previousButton, scale)
            scaleView(nextButton, scale)
            scaleView(container.findViewById<LinearLayout>(R.id.llDots), scale)
            isAnimating = true
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.ivClose) {
            dismiss()
        } else if (v.id == R.id.ivPrevious) {
            // Both arrows are disabled and task code 3 is posted for 300 ms later, then the pager
            // moves back one page with a smooth scroll.
            previousButton.setEnabled(false)
            nextButton.setEnabled(false)
            Handler().postDelayed(NewsPagerTask(this, 3), 300L)
            this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1, true)
        } else if (v.id == R.id.ivNext) {
            // Same sequence as the previous arrow, moving forward one page.
            previousButton.setEnabled(false)
            nextButton.setEnabled(false)
            Handler().postDelayed(NewsPagerTask(this, 3), 300L)
            this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1, true)
        } else if ((v.id == R.id.rlNewsContent) && isCloseAllowed) {
            // Cleared first, so further taps post no more tasks until the flag is set again.
            isCloseAllowed = false
            Handler().postDelayed(NewsPagerTask(this, 4), 300L)
        }
    }

    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        var buttonView: View? = null
        // view!! throws on a null view. Only the three buttons animate. The underlay consumes its
        // touch and dismisses, except in fullscreen, where the touch is swallowed without closing.
        if (view!!.id == R.id.ivClose) {
            buttonView = closeButton
        } else if (view.id == R.id.ivPrevious) {
            buttonView = previousButton
        } else if (view.id == R.id.ivNext) {
            buttonView = nextButton
        } else if (view.id == R.id.rlDismissUnderlay) {
            if (isFullscreen) {
                return true
            }
            dismiss()
            return true
        }

        if (buttonView != null) {
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                buttonView.startAnimation(fadeAnimation)
            } else if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                buttonView.clearAnimation()
            }
        }
        // Returning false lets the click listener run after the press animation.
        return false
    }

    companion object {
        /**
         * Shared by all instances and replaced by each setUp.
         */
        lateinit var sharedCache: HashMap<String, Any?>

        /**
         * Only explicit positive pixel sizes are scaled. MATCH_PARENT and WRAP_CONTENT stay as
         * they are. For example, 200x100 at 0.8 becomes 160x80, truncated. The view must carry
         * RelativeLayout.LayoutParams.
         */
        fun scaleView(view: View, factor: Float) {
            val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
            val width = layoutParams.width
            if (width > 0) {
                val height = layoutParams.height
                if (height > 0) {
                    layoutParams.width = (width * factor).toInt()
                    layoutParams.height = (height * factor).toInt()
                    view.layoutParams = layoutParams
                }
            }
        }
    }
}
